/*
 * Adapts the Purchase library's callbacks into Messages on the Handler it is given. Init results
 * go as what 10000 with a text reason, billing results as 10001 and query results as 10002. A
 * billing or query Message holds a JSONObject with the code, a SUCCESS or FAIL status and any
 * non-blank values from params under camel-case keys. Billing copies LeftDay, OrderId, Paycode,
 * TradeID and OrderType, while a query copies the first three, and only on success. The apply,
 * download and unsubscribe callbacks do nothing.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONObject;

import com.syvinex.sdk.offlinegame.util.SdkHelper;

public class MmPurchaseListener implements OnPurchaseListener {
	private final String tag = "IAPListener";// log tag
	private Context context;
	private Handler handler;

	public MmPurchaseListener(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onBillingFinish(String code, HashMap params) {
		SdkHelper.log("billing finish, status code = " + code);
		if (params != null) {
			SdkHelper.log(String.format("billingFinish params: %s", params.toString()));
		}

		// obtainMessage binds the message to this handler, so sendToTarget delivers it there.
		Message msg = this.handler
				.obtainMessage(10001);
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", code);
			if (params != null) {
				String leftDay = (String) params.get("LeftDay");
				// Blank or missing values are left out; each value is cast to String, so a
				// non-String throws into the catch below and the message goes out with only the
				// keys put so far.
				if (leftDay != null && leftDay.trim().length() != 0) {
					obj.put("leftDay", leftDay);
				}
				String orderId = (String) params.get("OrderId");
				if (orderId != null && orderId.trim().length() != 0) {
					obj.put("orderId", orderId);
				}
				String payCode = (String) params.get("Paycode");
				if (payCode != null && payCode.trim().length() != 0) {
					obj.put("payCode", payCode);
				}
				String tradeID = (String) params.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					obj.put("tradeId", tradeID);
				}
				String orderType = (String) params.get("OrderType");
				if (orderType != null && orderType.trim().length() != 0) {
					obj.put("orderType", orderType);
				}
			}

			// Three codes count as SUCCESS and any other as FAIL, so "1030000" gives SUCCESS. A
			// null code stores no "code" key and then throws here, so the message has no status.
			if (code.compareTo("1030000") == 0
					|| code.compareTo("1020000") == 0
					|| code.compareTo("1090003") == 0) {
				obj.put("status", "SUCCESS");
			} else {
				obj.put("status", "FAIL");
			}
		} catch (Exception e) {

		}

		// Sent even when building the JSON stopped part way.
		msg.obj = obj;
		msg.sendToTarget();

	}

	@Override
	public void onInitFinish(String code) {
		Message msg = this.handler
				.obtainMessage(10000);
		// Purchase.getReason turns the code into text, so this message carries a String rather
		// than a JSONObject.
		msg.obj = "初始化结果：" + Purchase.getReason(code);
		msg.sendToTarget();
	}

	@Override
	public void onQueryFinish(String code, HashMap params) {
		if (params != null) {
			SdkHelper.log(String.format("queryFinish params: %s", params.toString()));
		}

		Message msg = this.handler
				.obtainMessage(10002);
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", code);
			// Only "1050000" counts as SUCCESS, and params is read only then; if that read throws,
			// the catch skips sending, so no query message goes out.
			if (code.compareTo("1050000") != 0) {
				obj.put("status", "FAIL");
			} else {
				obj.put("status", "SUCCESS");
				String leftDay = (String) params.get("LeftDay");

				if (leftDay != null && leftDay.trim().length() != 0) {
					obj.put("leftDay", leftDay);
				}
				String orderId = (String) params.get("OrderId");
				if (orderId != null && orderId.trim().length() != 0) {
					obj.put("orderId", orderId);
				}
				String payCode = (String) params.get("Paycode");
				if (payCode != null && payCode.trim().length() != 0) {
					obj.put("payCode", payCode);
				}
			}

			msg.obj = obj;
			msg.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUnsubscribeFinish(String code) {

	}

}
