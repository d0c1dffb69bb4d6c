/*
 * Turns the message carrying a pay-order response into either one callback on the caller's
 * listener or a hand-off to a payment channel. A message with what -1 becomes failure 201, and
 * what 1 carries the response text, which is turned back into bytes, parsed into a PayResponse and
 * read by status. Any other what becomes failure 203. When the status neither succeeds nor
 * restricts the user, the decoded order number goes to the shared Syvinex instance's plugin or
 * default payment, picked by its payType, GameConfig.pluginPayFlag and the response's smsIndex.
 */
package com.syvinex.sdk.offlinegame;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.model.ParsedResponse;
import com.syvinex.sdk.offlinegame.model.PayResponse;
import com.syvinex.sdk.offlinegame.util.BytesFormatter;
import com.syvinex.sdk.offlinegame.util.OrderNoDecoder;
import com.syvinex.sdk.offlinegame.util.ResponseParser;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

class PayResultHandler extends Handler {

	final Syvinex syvinex;
	private final String payPoint;
	private final Context context;
	private final SyvinexListener listener;

	PayResultHandler(Syvinex syvinex, SyvinexListener listener, Context context,
			String payPoint) {

		this.syvinex = syvinex;
		this.listener = listener;
		this.context = context;
		this.payPoint = payPoint;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// The base dispatch runs first, so a posted Runnable or a handleMessage override handles
		// the message before the listener is called below.
		super.dispatchMessage(msg);

		if (msg != null && msg.obj != null) {
			SdkHelper.log(msg.obj.toString());
		}

		switch (msg.what) {
		case -1:
			listener.onFailure(201, "网络异常, 请稍候重试!");
			break;
		case 1:
			byte[] response = null;
			try {
				// ISO-8859-1 maps each char from 0 to 255 to one byte, so a response carried as a
				// string turns back into the same bytes; if the conversion throws, response stays
				// null for the parser.
				response = msg.obj.toString().getBytes("ISO-8859-1");
			} catch (Exception e) {
			}

			SdkHelper.log(BytesFormatter.format(response));

			ParsedResponse pr = null;
			PayResponse payResponse = null;
			try {
				pr = ResponseParser.parse(response);

				if (pr != null) {
					SdkHelper.log(pr.toString());
					payResponse = (PayResponse) pr.getContent();
				}
			} catch (Exception e) {
				SdkHelper.log("解析响应内容出错: " + e.getMessage());
			}

			// The do/while(false) lets each missing piece break out to the single failure 203
			// below; every hand-off returns before it, and an exception while routing falls
			// through to it.
			do {
				if (pr == null)
					break;

				if (payResponse == null)
					break;

				try {
					// 1: succeeds at once, 2: the user is restricted
					byte status = payResponse.getStatus();
					if (1 == status) {
						listener.onSuccess(new Bundle());
						return;
					} else if (2 == status) {
						listener.onFailure(204, "用户受限");
						return;
					}

					String orderNo = OrderNoDecoder.decode(payResponse.getOrderNo());
					SdkHelper.log(String.format("orderNo -> %s", orderNo));

					byte smsIndex = payResponse.getSmsIndex();
					// With payType set, types 4 and 18 go to the plugin only when pluginPayFlag is
					// 1; for example, payType 4 with flag 0 goes to the default payment without an
					// index. With payType 0 or less, smsIndex 19 plus flag 1 picks the plugin, and
					// any other index is passed to the default payment.
					if (syvinex.payType > 0) {
						if (1 == GameConfig.pluginPayFlag
								&& (4 == syvinex.payType || 18 == syvinex.payType)) {

							syvinex.pluginPayment.pay(context, payPoint,
									orderNo, syvinex.payType, listener);
						} else {

							syvinex.defaultPayment.pay(context, payPoint,
									orderNo, listener);
						}
					} else {
						if (19 == smsIndex
								&& 1 == GameConfig.pluginPayFlag) {

							syvinex.pluginPayment.pay(context, payPoint,
									orderNo, syvinex.payType, listener);
						} else {

							syvinex.defaultPayment.pay(context, payPoint,
									orderNo, smsIndex, listener);
						}
					}
					return;
				} catch (Exception e) {
				}

			} while (false);

			listener.onFailure(203, "支付失败，请稍后重试");

			break;
		default:
			listener.onFailure(203, "支付失败，请稍后重试");
		}
	}

}
