/*
 * Reads the phone's device id from TelephonyManager, which needs READ_PHONE_STATE and can return
 * null.
 */
package com.syvinex.sdk.offlinegame.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtil {

    public static String getImei(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getDeviceId();
    }

}
