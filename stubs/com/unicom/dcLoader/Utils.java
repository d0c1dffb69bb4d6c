package com.unicom.dcLoader;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import phone.Calls;

/**
 * Stand-in for the Unicom pay loader: payOnline answers failed (flag 2), or paid (flag 1) when a
 * test sets paid; the other calls are kept in calls and printed.
 */
public class Utils {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static boolean paid = false;

    private static final Utils instance = new Utils();

    public interface UnipayPayResultListener {
        void PayResult(String paycode, int flag, int flag2, String desc);
    }

    public static Utils getInstances() {
        return instance;
    }

    public void initSDK(Context context, UnipayPayResultListener listener) {
        Calls.add(calls, "Utils", "initSDK()");
    }

    public void payOnline(Context context, String payCode, String quantity, String orderCode,
            UnipayPayResultListener listener) {
        if (paid) {
            listener.PayResult(payCode, 1, 0, "支付成功");
        } else {
            listener.PayResult(payCode, 2, 1, "支付失败");
        }
    }

    public void onResume(Context context) {
        Calls.add(calls, "Utils", "onResume()");
    }

    public void onPause(Context context) {
        Calls.add(calls, "Utils", "onPause()");
    }

}
