/*
 * Runnable posted to the UI thread by TelecomPayment.moreGame that opens the telecom SDK's
 * more-games screen on the stored Activity; any exception, including a failed cast, is only
 * printed.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.app.Activity;
import android.content.Context;

import cn.egame.terminal.paysdk.EgamePay;

class TelecomMoreGameTask
        implements Runnable {
    final TelecomPayment owner;
    private final Context context;

    TelecomMoreGameTask(TelecomPayment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            EgamePay.moreGame((Activity) this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
