/*
 * Receives the pay plug-in's init result and only logs it through SdkHelper.log; neither outcome
 * is passed to the game's listener.
 */
package com.syvinex.sdk.offlinegame;

import android.os.Bundle;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

/**
 * The pay plug-in's init result, logged.
 */
class PluginInitListener implements SyvinexListener {

    final Syvinex syvinex;

    PluginInitListener(Syvinex syvinex) {
        this.syvinex = syvinex;
    }

    @Override
    public void onSuccess(Bundle data) {
        SdkHelper.log("插件支付初始化成功.");
    }

    @Override
    public void onFailure(int code, String msg) {
        SdkHelper.log("插件支付初始化失败: " + code + " -> " + msg);
    }

}
