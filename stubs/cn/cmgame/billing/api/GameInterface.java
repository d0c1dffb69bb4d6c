package cn.cmgame.billing.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import phone.Calls;

/**
 * Stand-in for the AndGame billing SDK: billing answers failed (2), or paid (1) when a test sets
 * paid; the other calls are kept in calls and printed. exitApp then ends the app's process, as
 * the app itself does on a confirmed exit.
 */
public class GameInterface {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static boolean paid = false;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public static void initializeApp(Activity activity) {
        Calls.add(calls, "GameInterface", "initializeApp()");
    }

    public static void doBilling(Activity activity, boolean useSms, boolean repeated,
            String billingIndex, String cpParam, IPayCallback callback) {
        callback.onResult(paid ? 1 : 2, billingIndex, null);
    }

    public static void exitApp() {
        Calls.add(calls, "GameInterface", "exitApp()");
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static void viewMoreGames(Activity activity) {
        Calls.add(calls, "GameInterface", "viewMoreGames()");
    }

}
