package cn.egame.terminal.sdk.log;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Telecom SDK's statistics agent: pause and resume are kept in calls.
 */
public class EgameAgent {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void onPause(Context context) {
        calls.add("onPause");
    }

    public static void onResume(Context context) {
        calls.add("onResume");
    }

}
