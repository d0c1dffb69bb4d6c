package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

/**
 * Stand-in for the pay plug-in app (package com.sy37.gamebox.pay), which the start installs on
 * the phone with the setting plugin=1: it prints the PayInfo that SQpayPlugin hands it, each key
 * with its value, and answers unpaid: cancelled, with no data.
 */
public class PayPlugin {

    public static final String PACKAGE = "com.sy37.gamebox.pay";

    public static void install(Context context) {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = PACKAGE;
        plugin.versionCode = 1;
        shadowOf(context.getPackageManager()).installPackage(plugin);
    }

    /** The plug-in's answer to a pay that caller started for its result. */
    public static void pay(Activity caller, Intent intent) {
        Bundle info = intent.getBundleExtra("PayInfo");
        StringBuilder line = new StringBuilder("plugin: PayInfo");
        for (String key : info.keySet()) {
            line.append(' ').append(key).append('=').append(info.get(key));
        }
        System.out.println(line);
        shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
    }

}
