/*
 * Payment backed by the telecom SDK. init parses GameConfig.telecomConfig into a hotline and a
 * static fee-point table, then initializes the SDK. pay, exit and moreGame each post a task to the
 * Activity's UI thread, and that task's listener carries the result back. pay, exit and moreGame
 * cast their context to Activity before posting. The pause and resume hooks forward to EgameAgent
 * using the last stored context.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.syvinex.sdk.offlinegame.GameConfig;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TelecomPayment
        implements Payment {
    /**
     * Static, so all instances share one table, cleared and refilled by each init that finds a
     * non-empty fee string. It maps a game point id to a telecom point id.
     */
    private static Map<String, String> telecomFees = new HashMap<>(2);
    private Context context = null;
    /**
     * getFeeTips returns this for every point; it stays "" until init reads it.
     */
    private String hotline = "";
    private SyvinexListener listener;
    private boolean initialized = false;

    final Map<String, String> buildParams(String pointId, String orderNo) {
        HashMap<String, String> params = new HashMap<>();
        // The cast truncates: a fee rate of 6.9 becomes "6" and 0.5 becomes "0". The price comes
        // from GameConfig, not from telecomFees.
        int price = (int) GameConfig.getFeeRate(pointId);
        params.put("toolsPrice", String.valueOf(price));
        params.put("cpParams", orderNo);
        return params;
    }

    private boolean initTelecom(Context context) {
        boolean result = false;
        SdkHelper.log("开始初始化电信.");
        this.context = context;
        try {
            if (GameConfig.telecomConfig != null && GameConfig.telecomConfig.length() != 0) {
                JSONObject config = SdkHelper.parseJson(GameConfig.telecomConfig);
                // getString throws when telepay_fee or hotline is missing, which sends init to the
                // catch; the catch answers 200 when a listener is set and returns false.
                String fees = config.getString("telepay_fee");
                this.hotline = config.getString("hotline");
                if (fees != null && fees.length() > 0) {
                    telecomFees.clear();
                    // entries look like "pointId#telecomPointId", separated by '|'
                    for (String entry : fees.split("\\|")) {
                        try {
                            // An entry without '#' throws on parts[1] and is skipped. Fields after
                            // the second are ignored, so "c#z#q" maps c→z.
                            String[] parts = entry.split("#");
                            String pointId = parts[0];
                            String telecomPointId = parts[1];
                            telecomFees.put(pointId, telecomPointId);
                        } catch (Exception e) {
                        }
                    }
                    // Only a non-empty fee string reaches SDK init and the success callback, and
                    // this cast needs an Activity.
                    EgamePay.init((Activity) context);
                    this.initialized = true;
                    if (this.listener != null) {
                        this.listener.onSuccess(new Bundle());
                    }
                    SdkHelper.log("电信初始化成功.");
                    return this.initialized;
                }
                // An empty telepay_fee returns false without calling the listener.
                this.initialized = false;
                result = this.initialized;
            } else {
                // Without telecom config, init returns initialized as it stands and the listener is
                // not called.
                SdkHelper.log("未配置电信参数.");
                result = this.initialized;
            }
        } catch (Exception e) {
            SdkHelper.log(String.format("电信初始化出错了: %s", e.getMessage()));
            if (this.listener != null) {
                this.listener.onFailure(200, "初始化出错");
            }
        }
        return result;
    }

    /**
     * The cast throws before anything is posted if the context is not an Activity.
     */
    @Override
    public void exit(Context context, SyvinexListener listener) {
        ((Activity) context).runOnUiThread(new TelecomExitTask(this, context, listener));
    }

    @Override
    public void gamePause(Context context) {
    }

    /**
     * pointId is ignored; every point gets the same hotline text.
     */
    @Override
    public String getFeeTips(String pointId) {
        return this.hotline;
    }

    @Override
    public String getUserId(Context context) {
        return "";
    }

    @Override
    public boolean init(Context context, SyvinexListener listener) {
        this.listener = listener;
        return initTelecom(context);
    }

    @Override
    public boolean isInit() {
        return this.initialized;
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
        ((Activity) context).runOnUiThread(new TelecomMoreGameTask(this, context));
    }

    @Override
    public void onPause() {
        SdkHelper.log("Tele onPause.");
        try {
            // Uses the context from init or from the most recent pay; any exception from
            // EgameAgent is swallowed.
            EgameAgent.onPause(this.context);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        SdkHelper.log("Tele onResume.");
        try {
            EgameAgent.onResume(this.context);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        SdkHelper.log("Tele onStop.");
    }

    /**
     * payType is ignored, so every telecom charge takes the same path.
     */
    @Override
    public void pay(Context context, String pointId, String orderNo, int payType, SyvinexListener listener) {
        pay(context, pointId, orderNo, listener);
    }

    @Override
    public void pay(Context context, String pointId, String orderNo, SyvinexListener listener) {
        float feeValue = GameConfig.getFeeRate(pointId);
        // The mapped telecom id is used here only for the log line; the task builds its parameters
        // through buildParams.
        String telecomPointId = telecomFees.get(pointId);
        // Stored so the pause and resume hooks use the latest Activity.
        this.context = context;
        SdkHelper.log(String.format("使用Telecom支付, 计费点 -> %s, 电信计费点 -> %s, 金额 -> %s", pointId, telecomPointId, feeValue));
        ((Activity) context).runOnUiThread(new TelecomPayTask(this, context, pointId, orderNo, listener));
    }
}
