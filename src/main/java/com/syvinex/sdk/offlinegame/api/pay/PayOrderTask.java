/*
 * Runnable that places one order through the owning MmPayment's purchase object and hands it
 * owner.iapListener, so results come back through that listener rather than here.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;

import com.syvinex.sdk.offlinegame.util.SdkHelper;

class PayOrderTask
        implements Runnable {
    final MmPayment owner;
    private final Context context;
    private final String pointId;
    private final String orderNo;

    PayOrderTask(MmPayment owner, Context context, String pointId, String orderNo) {
        this.owner = owner;
        this.context = context;
        this.pointId = pointId;
        this.orderNo = orderNo;
    }

    @Override
    public void run() {
        try {
            // Only a synchronous exception is handled here: it is logged, reported through
            // reportPay with 1 and "3701", and then owner.listener receives onFailure 203.
            this.owner.purchase.order(this.context, this.pointId, 1, this.orderNo, false, this.owner.iapListener);
        } catch (Exception e) {
            SdkHelper.log(e.getMessage());
            SdkHelper.reportPay(this.context, 1, 1, this.orderNo, "", "3701");
            this.owner.listener.onFailure(203, "支付失败，请稍后重试");
        }
    }
}
