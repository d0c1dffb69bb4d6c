package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import phone.Calls;

/**
 * Stand-in for the Telecom pay SDK: pay answers payFailed, or paySuccess when a test sets paid;
 * exit answers exit(), or cancel() when a test sets cancelExit; the other calls are kept in
 * calls and printed.
 */
public class EgamePay {

    public static final int PAY_FAILED = -1;

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static boolean paid = false;
    public static boolean cancelExit = false;

    public static void init(Activity activity) {
        Calls.add(calls, "EgamePay", "init()");
    }

    public static void pay(Activity activity, Map<String, String> params,
            EgamePayListener listener) {
        if (paid) {
            listener.paySuccess(params);
        } else {
            listener.payFailed(params, PAY_FAILED);
        }
    }

    public static void exit(Activity activity, EgameExitListener listener) {
        if (cancelExit) {
            listener.cancel();
        } else {
            listener.exit();
        }
    }

    public static void moreGame(Activity activity) {
        Calls.add(calls, "EgamePay", "moreGame()");
    }

}
