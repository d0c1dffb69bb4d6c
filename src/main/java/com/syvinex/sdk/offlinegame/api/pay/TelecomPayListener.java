package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;
import android.os.Bundle;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

import java.util.Map;

/**
 * Maps EgamePay outcomes to listener codes: cancel gives 206 and failure gives 205. The reports
 * use 3 for cancel, 1 for failure and 2 for success as the second value.
 */
class TelecomPayListener
        implements EgamePayListener {
    final TelecomPayTask owner;
    private final Context context;
    private final SyvinexListener listener;
    private final String orderId;

    TelecomPayListener(TelecomPayTask paramTelecomPayTask, SyvinexListener paramSyvinexListener, Context paramContext, String paramString) {
        this.owner = paramTelecomPayTask;
        this.listener = paramSyvinexListener;
        this.context = paramContext;
        this.orderId = paramString;
    }

    @Override
    public void payCancel(Map<String, String> paramMap) {
        SdkHelper.log("取消支付");
        this.listener.onFailure(206, "取消支付");
        SdkHelper.reportPay(this.context, 3, 3, this.orderId, "", "0");
    }

    @Override
    public void payFailed(Map<String, String> paramMap, int paramInt) {
        SdkHelper.log(String.format("支付失败, code: %s", new Object[]{Integer.valueOf(paramInt)}));
        // The SDK's numeric error is reported as text and appended to the failure message. Here
        // the report happens before the listener is called, while success and cancel notify the
        // listener first.
        SdkHelper.reportPay(this.context, 3, 1, this.orderId, "", String.valueOf(paramInt));
        this.listener.onFailure(205, "支付失败: " + paramInt);
    }

    @Override
    public void paySuccess(Map<String, String> paramMap) {
        SdkHelper.log("支付成功.");
        this.listener.onSuccess(new Bundle());
        SdkHelper.reportPay(this.context, 3, 2, this.orderId, "", "0");
    }
}
