/*
 * Runs on the UI thread, posted by AndGamePayment, to start a GameInterface billing for one fee
 * tag and order number, with an AndGameBillingCallback to receive the result. If doBilling throws,
 * the payment's listener gets failure 203 and the order is reported with status 1, as the callback
 * does for a failed payment.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

import com.syvinex.sdk.offlinegame.util.SdkHelper;

class AndGameBillingTask implements Runnable {

	final AndGamePayment payment;
	private final Context context;
	private final String feeTag;
	private final String orderNo;

	AndGameBillingTask(AndGamePayment payment, Context context, String feeTag,
			String orderNo) {

		this.payment = payment;
		this.context = context;
		this.feeTag = feeTag;
		this.orderNo = orderNo;
	}

	@Override
	public void run() {
		try {
			GameInterface.doBilling((Activity) context, true, true, feeTag,
					orderNo, new AndGameBillingCallback(this, context, orderNo));
		} catch (Exception e) {
			SdkHelper.log(String.format("支付出错, err -> %s", e.getMessage()));
			payment.listener.onFailure(203, "支付失败，请稍后重试");
			SdkHelper.reportPay(context, 14,
                    1, orderNo, null, "3701");
		}
	}

}
