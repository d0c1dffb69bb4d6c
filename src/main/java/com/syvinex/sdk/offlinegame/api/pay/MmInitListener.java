/*
 * Turns mmPayment init callbacks into MobilePayment.onInitResult calls, logging before notifying
 * the owner on both paths. The failure code and message go only to the log, and the success Bundle
 * is ignored.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.os.Bundle;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

/**
 * Forwards the mmPayment init outcome under source code 1, which onInitResult maps to mmReady.
 */
class MmInitListener
        implements SyvinexListener {
    final MobilePayment owner;

    MmInitListener(MobilePayment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int code, String msg) {
        SdkHelper.log("MMSDK初始化失败: " + code + " -> " + msg);
        this.owner.onInitResult(1, false);
    }

    @Override
    public void onSuccess(Bundle data) {
        SdkHelper.log("MMSDK初始化成功.");
        this.owner.onInitResult(1, true);
    }
}
