package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;

import com.syvinex.sdk.offlinegame.util.SdkHelper;

/**
 * Runnable that orders a quantity of 1 of one point through the owner's purchase object. The
 * outcome arrives through the owner's iapListener.
 */
class PayOrderTask
        implements Runnable {
    final MmPayment owner;
    private final Context context;
    private final String pointId;
    private final String orderNo;

    PayOrderTask(MmPayment paramMmPayment, Context paramContext, String paramString1, String paramString2) {
        this.owner = paramMmPayment;
        this.context = paramContext;
        this.pointId = paramString1;
        this.orderNo = paramString2;
    }

    @Override
    public void run() {
        try {
            this.owner.purchase.order(this.context, this.pointId, 1, this.orderNo, false, this.owner.iapListener);
            return;
        } catch (Exception localException) {
            SdkHelper.log(localException.getMessage());
            SdkHelper.reportPay(this.context, 1, 1, this.orderNo, "", "3701");
            this.owner.listener.onFailure(203, "支付失败，请稍后重试");
        }
    }
}
