package com.syvinex.sdk.offlinegame.api.pay;

import android.os.Bundle;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

/**
 * Forwards the soPayment init outcome under source code 14, which onInitResult maps to
 * gameSdkReady.
 */
class GameSdkInitListener
        implements SyvinexListener {
    final MobilePayment owner;

    GameSdkInitListener(MobilePayment paramMobilePayment) {
        this.owner = paramMobilePayment;
    }

    @Override
    public void onFailure(int paramInt, String paramString) {
        this.owner.onInitResult(14, false);
        SdkHelper.log("和游戏SDK初始化失败: " + paramInt + " -> " + paramString);
    }

    @Override
    public void onSuccess(Bundle paramBundle) {
        SdkHelper.log("和游戏SDK初始化成功.");
        this.owner.onInitResult(14, true);
    }
}
