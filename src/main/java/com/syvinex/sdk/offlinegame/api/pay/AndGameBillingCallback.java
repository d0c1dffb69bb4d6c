/*
 * Receives the outcome of a GameInterface.doBilling call started by AndGameBillingTask, tells the
 * listener held by that task's AndGamePayment, then records it with SdkHelper.reportPay under the
 * same order number. Code 1 maps to onSuccess with an empty Bundle and report status 2. Code 2
 * maps to failure 205 with status 1, and any other code to failure 206 with status 3.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;
import android.os.Bundle;

import cn.cmgame.billing.api.GameInterface;

import com.syvinex.sdk.offlinegame.util.SdkHelper;

class AndGameBillingCallback implements GameInterface.IPayCallback {

	final AndGameBillingTask task;
    private final Context context;
    private final String orderNo;
	
    AndGameBillingCallback(AndGameBillingTask task, Context context,
            String orderNo) {
        
        this.task = task;
        this.context = context;
        this.orderNo = orderNo;
    }

	@Override
	public void onResult(int resultCode, String billingIndex, Object obj) {
		
		// 1: paid, 2: failed, anything else: cancelled
		switch (resultCode) {
		case 1:
			SdkHelper.log(String.format(
					"支付成功, resultCode -> %s, billingIndex -> %s, obj -> %s",
					resultCode, billingIndex, obj));
		    // The listener is read when the result arrives, so it is whichever one the payment's
		    // latest pay call stored.
		    task.payment.listener.onSuccess(new Bundle());
		    SdkHelper.reportPay(context, 14,
		            2, orderNo, null, String.valueOf(resultCode));
			break;
		case 2:
			SdkHelper.log(String.format(
					"支付失败, resultCode -> %s, billingIndex -> %s, obj -> %s",
					resultCode, billingIndex, obj));
			task.payment.listener.onFailure(205, "支付失败");
			SdkHelper.reportPay(context, 14,
                    1, orderNo, null, String.valueOf(resultCode));
			break;
		default:
			SdkHelper.log(String.format(
					"取消支付, resultCode -> %s, billingIndex -> %s, obj -> %s",
					resultCode, billingIndex, obj));
			task.payment.listener.onFailure(206, "取消支付");
			SdkHelper.reportPay(context, 14,
                    3, orderNo, null, String.valueOf(resultCode));
			break;
		}
	}

}
