package com.syvinex.sdk.offlinegame.api.pay;

import android.os.Bundle;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

/**
 * Forwards the pmPayment init outcome under source code 1, which onInitResult maps to mmReady.
 */
class MmInitListener
        implements SyvinexListener {
    final MobilePayment owner;

    MmInitListener(MobilePayment paramMobilePayment) {
        this.owner = paramMobilePayment;
    }

    @Override
    public void onFailure(int paramInt, String paramString) {
        SdkHelper.log("MMSDK初始化失败: " + paramInt + " -> " + paramString);
        this.owner.onInitResult(1, false);
    }

    @Override
    public void onSuccess(Bundle paramBundle) {
        SdkHelper.log("MMSDK初始化成功.");
        this.owner.onInitResult(1, true);
    }
}
