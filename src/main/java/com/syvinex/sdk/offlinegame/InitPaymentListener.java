package com.syvinex.sdk.offlinegame;

import android.os.Bundle;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

/**
 * The operator payment's init result: once it is ready the SDK goes on (finishInit); a failure goes
 * to the game's listener.
 */
class InitPaymentListener implements SyvinexListener {

    final Syvinex syvinex;

    InitPaymentListener(Syvinex syvinex) {
        this.syvinex = syvinex;
    }

    @Override
    public void onSuccess(Bundle data) {
        // With two operator backends each ready one reports success: the SDK goes on once.
        if (syvinex.pluginPayment == null) {
            syvinex.finishInit();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        SdkHelper.log("运营商支付初始化失败: " + code + " -> " + msg);
        if (syvinex.syvinexListener != null) {
            syvinex.syvinexListener.onFailure(code, msg);
        }
    }

}
