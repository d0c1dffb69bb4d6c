/*
 * Payment that routes every charge through PayUtils.startPay, while login and exit succeed at once
 * and the lifecycle hooks do nothing. init stores the context and listener, reads an optional
 * discount from GameConfig.extraConfig, and reports success. pay builds a parameter map with a
 * discounted fee and a pay channel, and PluginPayCallback carries the outcome back.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.syvinex.sdk.offlinegame.GameConfig;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.api.pay.util.PayUtils;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PluginPayment implements Payment {
    private Context context;
    /**
     * Percentage applied to every fee. The default of 100 leaves fees unchanged unless init reads
     * "disct".
     */
    private int discountPercent = 100;
    private boolean initialized = false;
    private SyvinexListener listener;

    private boolean initPlugin(Context context) {
        SdkHelper.log("PluginPayment初始化开始.");
        if (GameConfig.extraConfig != null && GameConfig.extraConfig.length() > 0) {
            JSONObject config = SdkHelper.parseJson(GameConfig.extraConfig);
            SdkHelper.log("tmp -> " + config);
            // A missing or non-integer "disct" is caught here and leaves discountPercent as it
            // was; init still reports success.
            try {
                this.discountPercent = config.getInt("disct");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Success is reported whether or not extra config was present; only a null listener skips
        // the call.
        if (this.listener != null) {
            this.listener.onSuccess(new Bundle());
        }
        this.initialized = true;
        return this.initialized;
    }

    @Override
    public void exit(Context context, SyvinexListener listener) {
        listener.onSuccess(new Bundle());
    }

    @Override
    public void gamePause(Context context) {
    }

    @Override
    public String getFeeTips(String pointId) {
        return null;
    }

    @Override
    public String getUserId(Context context) {
        return String.valueOf(SdkHelper.getUserId(context));
    }

    @Override
    public boolean init(Context context, SyvinexListener listener) {
        this.context = context;
        this.listener = listener;
        return initPlugin(context);
    }

    /**
     * Returns true regardless of the initialized field or whether init ran.
     */
    @Override
    public boolean isInit() {
        return true;
    }

    @Override
    public Boolean isMusicEnable() {
        return true;
    }

    @Override
    public void login(Context context, SyvinexListener listener) {
        listener.onSuccess(new Bundle());
    }

    @Override
    public void moreGame(Context context) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void pay(Context context, String pointId, String orderNo, int paytype, SyvinexListener listener) {
        float feeValue = GameConfig.getFeeRate(pointId);
        this.context = context;
        SdkHelper.log(String.format("使用插件支付, 计费点 -> %s,  金额 -> %s", pointId, feeValue));
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("orderNo", orderNo);
            // Example: a fee rate of 6.0 with disct 80 gives 6.0 * 0.8, about 4.8, stored as a
            // Float.
            params.put("fee", feeValue * (this.discountPercent / 100.0f));
            params.put("productName", GameConfig.getFeePoint(pointId));
            params.put("extra", "");
            String payType = "all";
            // Only 4 and 18 select a single channel. Any other value, including the 0 passed by
            // the four-argument pay, asks for "all".
            if (4 == paytype) {
                payType = "ali";
            } else if (18 == paytype) {
                payType = "wx";
            }
            params.put("payType", payType);
            // The context must be an Activity; a failed cast or any exception from startPay lands
            // in the catch below.
            PayUtils.startPay((Activity) context, params, new PluginPayCallback(this, listener, context, orderNo));
        } catch (Exception e) {
            // The catch only calls reportPay with 19, 1 and "3701"; the listener gets no callback
            // from this path.
            SdkHelper.reportPay(context, 19, 1, orderNo, "", "3701");
        }
    }

    @Override
    public void pay(Context context, String pointId, String orderNo, SyvinexListener listener) {
        pay(context, pointId, orderNo, 0, listener);
    }
}
