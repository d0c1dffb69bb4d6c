package cn.egame.terminal.sdk.log;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import phone.Calls;

/**
 * Stand-in for the Telecom SDK's statistics agent: pause and resume are kept in calls
 * and printed.
 */
public class EgameAgent {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void onPause(Context context) {
        Calls.add(calls, "EgameAgent", "onPause()");
    }

    public static void onResume(Context context) {
        Calls.add(calls, "EgameAgent", "onResume()");
    }

}
