/*
 * Bridges a PayUtils payment result to the caller's SyvinexListener and reports it under 19. Each
 * callback notifies the listener first and then calls reportPay. Success reports 2 with "0";
 * failure answers 205 and reports 1, passing the plugin's error message as the last argument.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;
import android.os.Bundle;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.pay.util.PayCallback;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

class PluginPayCallback implements PayCallback {
    final PluginPayment owner;
    private final SyvinexListener listener;
    private final Context context;
    private final String orderNo;

    PluginPayCallback(PluginPayment pluginPayment, SyvinexListener listener, Context context, String orderNo) {
        this.owner = pluginPayment;
        this.listener = listener;
        this.context = context;
        this.orderNo = orderNo;
    }

    @Override
    public void onFailure(String errorMsg) {
        this.listener.onFailure(205, errorMsg);
        SdkHelper.reportPay(this.context, 19, 1, this.orderNo, "", errorMsg);
    }

    @Override
    public void onSuccess() {
        this.listener.onSuccess(new Bundle());
        SdkHelper.reportPay(this.context, 19, 2, this.orderNo, "", "0");
    }
}
