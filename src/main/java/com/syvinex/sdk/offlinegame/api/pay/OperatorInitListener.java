/*
 * Reports the single operator backend's init outcome to MobilePayment as source 2, which
 * onInitResult files under operatorReady because it is neither 14 nor 1. Only the failure path
 * logs, with code and message.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.os.Bundle;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

class OperatorInitListener
        implements SyvinexListener {
    final MobilePayment owner;

    OperatorInitListener(MobilePayment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int code, String msg) {
        SdkHelper.log("运营商SDK初始化失败: " + code + ", " + msg);
        this.owner.onInitResult(2, false);
    }

    @Override
    public void onSuccess(Bundle data) {
        this.owner.onInitResult(2, true);
    }
}
