/*
 * Turns telecom SDK pay callbacks into SyvinexListener calls plus reportPay entries under 3, using
 * the order id captured at construction. The params maps passed by the SDK are not read.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;
import android.os.Bundle;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

import java.util.Map;

class TelecomPayListener
        implements EgamePayListener {
    final TelecomPayTask owner;
    private final Context context;
    private final SyvinexListener listener;
    private final String orderId;

    TelecomPayListener(TelecomPayTask owner, SyvinexListener listener, Context context, String orderId) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public void payCancel(Map<String, String> params) {
        SdkHelper.log("取消支付");
        // Cancel answers 206 and reports with 3 and "0"; this is the only path here that passes 3
        // as the second argument.
        this.listener.onFailure(206, "取消支付");
        SdkHelper.reportPay(this.context, 3, 3, this.orderId, "", "0");
    }

    @Override
    public void payFailed(Map<String, String> params, int code) {
        SdkHelper.log(String.format("支付失败, code: %s", code));
        // Failure reports before notifying and passes the SDK code as text. For example, code 42
        // is reported as "42", and the listener gets onFailure 205 with a message ending ": 42".
        SdkHelper.reportPay(this.context, 3, 1, this.orderId, "", String.valueOf(code));
        this.listener.onFailure(205, "支付失败: " + code);
    }

    @Override
    public void paySuccess(Map<String, String> params) {
        SdkHelper.log("支付成功.");
        // Success notifies the listener first, then reports 2 with "0".
        this.listener.onSuccess(new Bundle());
        SdkHelper.reportPay(this.context, 3, 2, this.orderId, "", "0");
    }
}
