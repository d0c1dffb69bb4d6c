package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import phone.Calls;

/**
 * Stand-in for the game's native side, as cocos2d-x's Cocos2dxHelper reaches it: each call is
 * kept in calls and printed with its arguments.
 */
public class Cocos2dxHelper {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void call(String call) {
        Calls.add(calls, "Cocos2dxHelper", call);
    }

    public static void changeAccount(String platform, String account) {
        call("changeAccount(" + platform + ", " + account + ")");
    }

    public static void loginEnable(String platform, String account) {
        call("loginEnable(" + platform + ", " + account + ")");
    }

    public static void payCallback(int source, String platform) {
        call("payCallback(" + source + ", " + platform + ")");
    }

    public static void unshowPayWnd() {
        call("unshowPayWnd()");
    }

    public static void ktPlayReward(String award) {
        call("ktPlayReward(" + award + ")");
    }

}
