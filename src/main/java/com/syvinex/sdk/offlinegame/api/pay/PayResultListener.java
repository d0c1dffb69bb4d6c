package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;
import android.os.Bundle;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.util.SdkHelper;
import com.unicom.dcLoader.Utils;

/**
 * Turns the loader's result flag into one listener call and one pay report.
 */
class PayResultListener implements Utils.UnipayPayResultListener
{
	private final String orderNo;
	private final Context context;
	private final SyvinexListener listener;
	final PayOnlineTask task;

	PayResultListener(final PayOnlineTask task, final SyvinexListener listener, final Context context, final String orderNo)
	{
		this.task = task;
		this.listener = listener;
		this.context = context;
		this.orderNo = orderNo;
	}

	@Override
	public void PayResult(String paycode, int flag, int flag2, String desc)
	{
		SdkHelper.log(String.format("paycode: %s, flag: %s, flag2: %s, desc: %s", paycode, flag, flag2, desc));
		
		// flag 1 means success, 2 failure and 3 cancel. Any other value is handled like a failure
		// with 205. flag2 is reported as the reason only on failure paths. Reports use the orderNo
		// kept from the task, not the paycode argument.
		switch (flag)
		{
		case 1:
			SdkHelper.log("支付成功");
			// 将状态回调给用户
			listener.onSuccess(new Bundle());
			
			SdkHelper.reportPay(context, 2, 2, orderNo, null, "0");
			break;
		case 2:
			SdkHelper.log("支付失败");
			// 将状态回调给用户
			listener.onFailure(205, "支付失败");

			SdkHelper.reportPay(context, 2, 1, orderNo, null, String.valueOf(flag2));
			break;
		case 3:
			SdkHelper.log("取消支付");
			// 将状态回调给用户
			listener.onFailure(206, "取消支付");

			SdkHelper.reportPay(context, 2, 3, orderNo, null, "0");
			break;
		default:
			SdkHelper.log("未知状态[flag=" + flag + "]");
			// 将状态回调给用户
			listener.onFailure(205, "支付失败");

			SdkHelper.reportPay(context, 2, 1, orderNo, null, String.valueOf(flag2));
			break;
		}
	}
}
