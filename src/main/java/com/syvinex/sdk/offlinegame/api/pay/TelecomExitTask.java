/*
 * Runnable posted to the UI thread by TelecomPayment.exit. It opens the telecom SDK's exit flow on
 * the stored context, which must be an Activity, and leaves the answer to a TelecomExitListener
 * wrapping the caller's listener.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.app.Activity;
import android.content.Context;

import cn.egame.terminal.paysdk.EgamePay;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;

class TelecomExitTask
        implements Runnable {
    final TelecomPayment owner;
    private final Context context;
    private final SyvinexListener listener;

    TelecomExitTask(TelecomPayment owner, Context context, SyvinexListener listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        EgamePay.exit((Activity) this.context, new TelecomExitListener(this, this.listener));
    }
}
