/*
 * Maps the telecom SDK's exit-dialog outcome onto a SyvinexListener: cancelling answers onFailure
 * 206, and confirming answers onSuccess with an empty Bundle.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.os.Bundle;

import cn.egame.terminal.paysdk.EgameExitListener;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;

class TelecomExitListener
        implements EgameExitListener {
    final TelecomExitTask owner;
    private final SyvinexListener listener;

    TelecomExitListener(TelecomExitTask owner, SyvinexListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void cancel() {
        this.listener.onFailure(206, "取消退出");
    }

    @Override
    public void exit() {
        this.listener.onSuccess(new Bundle());
    }
}
