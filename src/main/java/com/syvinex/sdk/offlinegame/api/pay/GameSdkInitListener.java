/*
 * Turns andGamePayment init callbacks into MobilePayment.onInitResult calls. On failure it
 * notifies the owner before logging the code and message; on success it logs first. The success
 * Bundle is ignored, and each callback reaches the owner once.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.os.Bundle;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

/**
 * Forwards the andGamePayment init outcome under source code 14, which onInitResult maps to
 * gameSdkReady.
 */
class GameSdkInitListener
        implements SyvinexListener {
    final MobilePayment owner;

    GameSdkInitListener(MobilePayment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int code, String msg) {
        this.owner.onInitResult(14, false);
        SdkHelper.log("和游戏SDK初始化失败: " + code + " -> " + msg);
    }

    @Override
    public void onSuccess(Bundle data) {
        SdkHelper.log("和游戏SDK初始化成功.");
        this.owner.onInitResult(14, true);
    }
}
