/*
 * Implements Payment over the Purchase library. initMm reads GameConfig.mmConfig for app id, app
 * key, skin, hotline and the feeinfo pay-point to fee-tag map. It then sets up the Purchase
 * singleton with an MmPurchaseListener wired to this object's handler. pay stores the listener,
 * context and order number on the instance and posts a PayOrderTask to the UI thread; results come
 * back as Messages through MmPurchaseListener to that handler.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.syvinex.sdk.offlinegame.GameConfig;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.Purchase;

import org.json.JSONObject;

public class MmPayment implements Payment {

	/**
	 * Static, so every instance shares appId and appKey and each initMm overwrites them.
	 */
	public static String appId = null;
	private static String appKey = null;
	private boolean initialized = false;
	Context context = null;
	Purchase purchase = null;
	MmPurchaseListener iapListener = null;
	/**
	 * Passed to setAppInfo and replaced by the config's "skin" parsed as an int, so a non-numeric
	 * value lands in the outer catch.
	 */
	private int skin = 3;
	
	private String hotline = "";
	
	private Map<String, String> feeTags = new HashMap<String, String>(2);
	
	SyvinexListener listener;
	String orderNo = null;
	
    /**
     * Handed to MmPurchaseListener in initMm, which posts init, billing and query results to it as
     * Messages with what 10000, 10001 and 10002.
     */
    private Handler handler = new PayResultHandler(this);

	/**
	 * The context must be an Activity, since the task is posted with runOnUiThread.
	 */
	private void payOnUiThread(Context context, String feeTag, String orderNo) {

		((Activity) context).runOnUiThread(new PayOrderTask(this,
				context, feeTag, orderNo));
	}

	private boolean initMm(Context context) {
		SdkHelper.log("MM初始化开始.");
		this.context = context;
		
		// Unlike AndGamePayment, a missing config is reported as failure 200 before the unchanged
		// flag is returned.
		if (GameConfig.mmConfig == null 
				|| GameConfig.mmConfig.length() == 0) {
			if (listener != null) {
				listener.onFailure(200, "初始化出错");
			}
			return initialized;
		}
		
		JSONObject config = SdkHelper.parseJson(GameConfig.mmConfig);
		SdkHelper.log("tmp -> " + config);
		try {
		    // Every key read here is required: a missing appid, appkey, skin, feeinfo or hotline
		    // throws and is reported as failure 200 by the outer catch.
		    appId = config.getString("appid");
		    appKey = config.getString("appkey");
		    skin = Integer.parseInt(config.getString("skin"));
			String feeinfo = config.getString("feeinfo");
			hotline = config.getString("hotline");

			// An empty feeinfo returns before Purchase is set up and without a callback, so the
			// flag stays false.
			if (feeinfo == null || feeinfo.length() <= 0) {
				return initialized;
			}

			feeTags.clear();
			// Same 'payPoint#feeTag|...' format as AndGamePayment: entries without '#' are skipped
			// and a repeated pay point keeps its last tag.
			for (String entry : feeinfo.split("\\|")) {
				try {
					String[] pair = entry.split("#");
					String payPoint = pair[0];
					String feeTag = pair[1];
					feeTags.put(payPoint, feeTag);
				} catch (Exception e) {
					continue;
				}
			}
			
			// 获取购买接口
            purchase = Purchase.getInstance();
            try {
                // If setAppInfo or init below throws, the unchanged flag is returned without
                // calling the listener.
                purchase.setAppInfo(appId, appKey, skin);
            } catch (Exception e) {
                e.printStackTrace();
                return initialized;
            }
            // 设置接口监听器
            iapListener = new MmPurchaseListener(context,
                    this.handler);
            try {
                purchase.init(context, iapListener);
            } catch (Exception e) {
                e.printStackTrace();
                return initialized;
            }
            // Set as soon as Purchase.init returns; the library's own init result arrives later
            // through onInitFinish, and no onSuccess is sent to the listener from here.
            initialized = true;
            return initialized;
		} catch (Exception e) {
			SdkHelper.log("MM初始化出错了: " + e.getMessage());
            if (listener != null) {
                listener.onFailure(200, "初始化出错");
            }
		}
		return false;
	}

	@Override
	public boolean init(Context context, SyvinexListener listener) {
		this.listener = listener;
		return initMm(context);
	}

	@Override
	public String getUserId(Context context) {
		return String.valueOf(SdkHelper.getUserId(context));
	}

	@Override
	public boolean isInit() {
		return initialized;
	}

	@Override
	public void pay(Context context, String payPoint, String orderNo,
			int feeIndex, SyvinexListener listener) {

		// feeIndex is ignored, and the fee tag comes only from the pay point.
		pay(context, payPoint, orderNo, listener);
	}

	@Override
	public void pay(Context context, String payPoint, String orderNo,
			SyvinexListener listener) {

		float price = GameConfig.getFeeRate(payPoint);
		this.listener = listener;
		this.context = context;
		// orderNo carries this purchase's order number, and a later pay call replaces it.
		this.orderNo = orderNo;

		String feeTag = feeTags.get(payPoint);
		// An unconfigured pay point fails at once with 205; otherwise the order number just stored
		// on this instance goes to PayOrderTask.
		if (feeTag == null) {
		    listener.onFailure(205, "暂未开放");
		} else {
			SdkHelper.log(String.format(
					"使用MM支付, 计费点 -> %s, 运营商计费点 -> %s, 金额 -> %s",
					payPoint, feeTag, price));
			payOnUiThread(context, feeTag, this.orderNo);
		}
	}

	@Override
	public void login(Context context, SyvinexListener listener) {
		// Login succeeds at once with an empty Bundle and no call to Purchase; exit below does the
		// same.
		listener.onSuccess(new Bundle());
	}

	@Override
	public Boolean isMusicEnable() {
		return true;
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {
	    
	}

	@Override
	public void exit(Context context, SyvinexListener listener) {
		listener.onSuccess(new Bundle());
	}

	@Override
	public void gamePause(Context context) {
	}

	@Override
	public void moreGame(Context context) {
		
	}

    @Override
    public String getFeeTips(String payPoint) {
        // The same hotline text is returned for every pay point.
        return hotline;
    }
	
}
