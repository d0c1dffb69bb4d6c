/*
 * Sets the contract each payment channel implements. init reports readiness through a
 * SyvinexListener as well as its boolean result. pay comes with and without an explicit pay type,
 * and the remaining methods hand login, exit, more-games, pause and activity lifecycle events to
 * the channel.
 */
package com.syvinex.sdk.offlinegame.api;

import android.content.Context;

/**
 * A payment channel: the operator SDKs behind MobilePayment, and the pay plug-in.
 */
public interface Payment {

    boolean init(Context context, SyvinexListener listener);

    boolean isInit();

    void pay(Context context, String payPoint, String orderNo, int payType,
            SyvinexListener listener);

    void pay(Context context, String payPoint, String orderNo, SyvinexListener listener);

    void login(Context context, SyvinexListener listener);

    void exit(Context context, SyvinexListener listener);

    void moreGame(Context context);

    void gamePause(Context context);

    String getFeeTips(String payPoint);

    String getUserId(Context context);

    /**
     * Boxed Boolean, so an implementation may return null as well as true or false.
     */
    Boolean isMusicEnable();

    void onResume();

    void onPause();

    void onStop();

}
