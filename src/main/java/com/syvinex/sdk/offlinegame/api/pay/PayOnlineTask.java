/*
 * Runs one Unicom online payment on whatever thread executes it; UnicomPayment.pay posts it to the
 * UI thread. Results go to a PayResultListener that carries the same listener, context and order
 * number. If starting the payment throws, the caller's listener gets failure 203 and a pay report
 * is sent.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.util.SdkHelper;
import com.unicom.dcLoader.Utils;

class PayOnlineTask implements Runnable
{
	private final String orderNo;
	private final Context context;
	private final String operatorPoint;
	private final SyvinexListener listener;
	final UnicomPayment payment;

	PayOnlineTask(final UnicomPayment payment, final String orderNo, Context context, String operatorPoint, SyvinexListener listener)
	{
		this.payment = payment;
		this.orderNo = orderNo;
		this.context = context;
		this.operatorPoint = operatorPoint;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		try
		{
			// orderNo is the server's order number passed from UnicomPayment.pay, and the order code
			// is that number prefixed with "UNICOM00".
			String orderCode = "UNICOM00" + orderNo;
			Utils.getInstances().payOnline(this.context, this.operatorPoint, "1", orderCode, new PayResultListener(this, listener, context, orderNo));
		}
		catch(Exception e)
		{
			SdkHelper.log("支付出错: " + e.getMessage());
			// 将状态回调给用户
			this.listener.onFailure(203, "支付失败，请稍后重试");

			// Unlike the reports in PayResultListener, this one passes 3 as the first argument and
			// an empty string where those pass null.
			SdkHelper.reportPay(context, 3, 1, orderNo, "", "3701");
		}
	}
}
