package com.ktplay.open;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import phone.Calls;

/**
 * Stand-in for the KTPlay SDK: start, pause and resume are kept in calls and
 * printed; the rewards listener
 * is kept, so that the start or a test can dispatch rewards to it.
 */
public class KTPlay {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static OnDispatchRewardsListener rewardsListener;

    public interface OnDispatchRewardsListener {
        void onDispatchRewards(ArrayList<KTRewardItem> rewards);
    }

    public static void startWithAppKey(Context context, String appKey, String appSecret) {
        Calls.add(calls, "KTPlay", "startWithAppKey(" + appKey + ")");
    }

    public static void setOnDispatchRewardsListener(OnDispatchRewardsListener listener) {
        rewardsListener = listener;
    }

    public static void onResume(Context context) {
        Calls.add(calls, "KTPlay", "onResume()");
    }

    public static void onPause(Context context) {
        Calls.add(calls, "KTPlay", "onPause()");
    }

}
