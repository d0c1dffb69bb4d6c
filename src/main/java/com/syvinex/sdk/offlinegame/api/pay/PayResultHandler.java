/*
 * Handler that turns MmPayment result messages into listener callbacks and reportPay entries,
 * reading owner.listener, owner.context and owner.orderNo when each message is handled. msg.what
 * selects the path: 10000 is a bare success, while 10001 (a billing result) and 10002 (a query
 * result) both carry a JSONObject in msg.obj. Any other code is ignored. Messages run on the
 * Looper of the thread that constructed the handler.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syvinex.sdk.offlinegame.util.SdkHelper;

import org.json.JSONObject;

class PayResultHandler
        extends Handler {
    final MmPayment owner;

    PayResultHandler(MmPayment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10000:
                // This path skips the callback when no listener is set.
                if (this.owner.listener != null) {
                    this.owner.listener.onSuccess(new Bundle());
                }
                break;
            // Every exit from this block breaks, so it never falls through into 10002.
            case 10001: {
                // A null msg.obj is logged as "null" and then fails at getString, which takes the
                // catch path.
                JSONObject result = (JSONObject) msg.obj;
                SdkHelper.log(String.format("bill result: %s", result));
                try {
                    String status = result.getString("status");
                    String tradeId = "";
                    // tradeId is optional. When it is absent it stays "", and the success test
                    // below fails even when status is SUCCESS.
                    try {
                        tradeId = result.getString("tradeId");
                    } catch (Exception e) {
                        // a missing trade id leaves the payment unconfirmed
                    }
                    String code = result.getString("code");
                    // Read only as a check: getString throws when payCode is absent, which sends
                    // the result to the catch path with 203.
                    result.getString("payCode");
                    // Success needs status equal to SUCCESS, ignoring case, and a non-empty
                    // tradeId. For example, status "success" with tradeId "" is answered with 205
                    // and reported with the result's code.
                    if ("SUCCESS".equalsIgnoreCase(status) && tradeId.length() > 0) {
                        SdkHelper.log("支付成功");
                        this.owner.listener.onSuccess(new Bundle());
                        SdkHelper.reportPay(this.owner.context, 1, 2, this.owner.orderNo, "", result.getString("code"));
                        break;
                    }
                    SdkHelper.log("支付失败");
                    this.owner.listener.onFailure(205, "支付失败");
                    SdkHelper.reportPay(this.owner.context, 1, 1, this.owner.orderNo, "", code);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    SdkHelper.log("解析支付结果出错");
                    this.owner.listener.onFailure(203, "支付失败");
                    SdkHelper.reportPay(this.owner.context, 1, 1, this.owner.orderNo, "", "3701");
                    break;
                }
            }
            case 10002: {
                JSONObject result = (JSONObject) msg.obj;
                SdkHelper.log(String.format("query result: %s", result));
                try {
                    // Unlike the 10001 path, a query counts as paid on status alone; no tradeId is
                    // read.
                    if ("SUCCESS".equalsIgnoreCase(result.getString("status"))) {
                        SdkHelper.log("支付成功");
                        this.owner.listener.onSuccess(new Bundle());
                        SdkHelper.reportPay(this.owner.context, 1, 2, this.owner.orderNo, "", result.getString("code"));
                        break;
                    }
                    SdkHelper.log("支付失败");
                    this.owner.listener.onFailure(205, "支付失败");
                    SdkHelper.reportPay(this.owner.context, 1, 1, this.owner.orderNo, "", result.getString("code"));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    SdkHelper.log("解析支付结果出错");
                    this.owner.listener.onFailure(205, "支付失败");
                    SdkHelper.reportPay(this.owner.context, 1, 1, this.owner.orderNo, "", "3701");
                    break;
                }
            }
            default:
                break;
        }
    }
}
