package com.syvinex.sdk.offlinegame.api.pay;

import android.os.Bundle;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

/**
 * Forwards the operator backend's init outcome. Code 2 falls into onInitResult's operator branch,
 * as any value other than 1 or 14 would.
 */
class OperatorInitListener
        implements SyvinexListener {
    final MobilePayment owner;

    OperatorInitListener(MobilePayment paramMobilePayment) {
        this.owner = paramMobilePayment;
    }

    @Override
    public void onFailure(int paramInt, String paramString) {
        SdkHelper.log("运营商SDK初始化失败: " + paramInt + ", " + paramString);
        this.owner.onInitResult(2, false);
    }

    @Override
    public void onSuccess(Bundle paramBundle) {
        this.owner.onInitResult(2, true);
    }
}
