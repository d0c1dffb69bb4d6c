package com.sqwan.msdk;

import android.content.Intent;

import com.sqwan.msdk.api.SQResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import phone.Calls;

/**
 * Stand-in for the 37wan SDK: keeps the switch-account listener, so that the start or a test can
 * answer a switch to it, and keeps in calls and prints what reaches onActivityResult and
 * onNewIntent.
 */
public class SQwanCore {

    private static final SQwanCore instance = new SQwanCore();

    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public SQResultListener switchAccountListener;

    public static SQwanCore getInstance() {
        return instance;
    }

    public void setSwitchAccountListener(SQResultListener listener) {
        switchAccountListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Calls.add(calls, "SQwanCore",
                "onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
    }

    public void onNewIntent(Intent intent) {
        Calls.add(calls, "SQwanCore", "onNewIntent(" + intent + ")");
    }

}
