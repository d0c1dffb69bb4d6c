/*
 * Runnable posted to the UI thread by TelecomPayment.pay. It starts a telecom SDK charge using the
 * owner's buildParams and a TelecomPayListener bound to the same order, so the SDK's result
 * reaches the caller's listener.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.app.Activity;
import android.content.Context;

import cn.egame.terminal.paysdk.EgamePay;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

class TelecomPayTask
        implements Runnable {
    final TelecomPayment owner;
    private final Context context;
    private final SyvinexListener listener;
    private final String orderNo;
    private final String pointId;

    TelecomPayTask(TelecomPayment owner, Context context, String pointId, String orderNo, SyvinexListener listener) {
        this.owner = owner;
        this.context = context;
        this.pointId = pointId;
        this.orderNo = orderNo;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // A synchronous exception, such as a non-Activity context, answers 203 and reports
            // with 1 and "3701". Later outcomes arrive only through TelecomPayListener.
            EgamePay.pay((Activity) this.context,
                    this.owner.buildParams(this.pointId, this.orderNo), new TelecomPayListener(this, this.listener, this.context, this.orderNo));
        } catch (Exception e) {
            this.listener.onFailure(203, "支付失败，请稍后重试");
            SdkHelper.reportPay(this.context, 3, 1, this.orderNo, "", "3701");
        }
    }
}
