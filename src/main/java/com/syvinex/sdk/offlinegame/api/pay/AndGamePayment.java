/*
 * Implements Payment over the GameInterface billing library. init stores the listener and runs
 * initGame, which parses GameConfig.andGameConfig into a pay-point to fee-tag map and a hotline
 * string, then calls GameInterface.initializeApp and tells the listener the outcome. pay looks up
 * the fee tag and posts an AndGameBillingTask to the UI thread, and AndGameBillingCallback later
 * reads this object's listener field. onResume, onPause, onStop and gamePause do nothing.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.cmgame.billing.api.GameInterface;

import com.syvinex.sdk.offlinegame.GameConfig;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Payment channel over the cn.cmgame GameInterface. pay can only bill pay points that initGame has
 * put into feeTags.
 */
public class AndGamePayment implements Payment {

	/**
	 * Becomes true only once GameInterface.initializeApp returns without an exception; isInit
	 * reports it.
	 */
	private boolean initialized = false;
	/**
	 * Filled from the feeinfo entries, and cleared and refilled each time a non-empty feeinfo is
	 * parsed.
	 */
	private Map<String, String> feeTags = 
			new HashMap<String, String>(2);
	/**
	 * Package-private so AndGameBillingTask and AndGameBillingCallback can report to it; set by
	 * init and again by each pay call.
	 */
	SyvinexListener listener;
	/**
	 * Returned by getFeeTips; a config without a hotline key leaves the earlier value, which
	 * starts empty.
	 */
	private String hotline = "";

	/**
	 * The context must be an Activity, as the cast shows, since billing is posted with
	 * runOnUiThread.
	 */
	private void runBillingOnUiThread(Context context, String feeTag,
			String orderNo) {

		((Activity) context).runOnUiThread(new AndGameBillingTask(this,
				context, feeTag, orderNo));
	}

	private boolean initGame(Context context) {
		SdkHelper.log("AndGame初始化开始.");

		// With no config it returns the current flag without calling the listener, so a first init
		// just returns false.
		if (GameConfig.andGameConfig == null
				|| GameConfig.andGameConfig.length() == 0) {
			return initialized;
		}

		JSONObject config = SdkHelper.parseJson(GameConfig.andGameConfig);
		SdkHelper.log("tmp -> " + config);
		try {
		    String feeinfo = config.getString("feeinfo");
	        try {
	            // The hotline is optional: a missing key is only printed, and parsing goes on.
	            hotline = config.getString("hotline");
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		    if (feeinfo != null && feeinfo.length() > 0) {
		        feeTags.clear();
	            // Entries are split on '|' and each is 'payPoint#feeTag'; for 'p1#t1|bad|p2#t2',
	            // 'bad' has no second part, throws and is skipped, leaving {p1=t1, p2=t2}. A
	            // repeated pay point keeps its last tag.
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
	        } else {
	            // An empty feeinfo is thrown into the outer catch, which reports failure 200 and
	            // returns false.
	            throw new RuntimeException("和游戏配置参数有误");
	        }
            try {
                // Only a successful initializeApp sets the flag and sends onSuccess; a throw
                // reports failure 200 and returns the flag unchanged.
                GameInterface.initializeApp((Activity) context);
                initialized = true;
                if (listener != null) {
                    listener.onSuccess(new Bundle());
                }
                SdkHelper.log("AndGame初始化成功.");
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onFailure(200, "初始化失败");
                }
            }
            return initialized;
		} catch (Exception e) {
	        SdkHelper.log("AndGame初始化出错了: " + e.getMessage());
	        if (listener != null) {
	            listener.onFailure(200, "初始化出错");
	        }
		}
		
		return false;
	}

	@Override
	public boolean init(Context context, SyvinexListener listener) {
		this.listener = listener;
		return initGame(context);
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

		// feeIndex is dropped, since this channel picks the fee only by the pay point's tag.
		pay(context, payPoint, orderNo, listener);
	}

	@Override
	public void pay(Context context, String payPoint, String orderNo,
			SyvinexListener listener) {

		float price = GameConfig.getFeeRate(payPoint);

		// Stored before the lookup so the billing callback, which reads the field, reports to this
		// caller.
		this.listener = listener;

		// feeTags maps our pay point to the billing tag. price is only logged.
		String feeTag = feeTags.get(payPoint);
		// An unknown pay point fails at once with 205 and nothing is billed.
		if (feeTag == null) {
			listener.onFailure(205, "没有对应计费点");
		} else {
			SdkHelper.log(String.format(
					"使用AndGame支付, 计费点 -> %s, 运营商计费点 -> %s, 金额 -> %s",
					payPoint, feeTag, price));
			runBillingOnUiThread(context, feeTag, orderNo);
		}
	}

	@Override
	public void login(Context context, SyvinexListener listener) {
		// Login succeeds at once, with only the SdkHelper user id in the Bundle under "userId".
		Bundle data = new Bundle();
		data.putInt("userId", SdkHelper.getUserId(context));
		listener.onSuccess(data);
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
		// exit only posts the exit task to the main looper; the listener is not called.
		new Handler(context.getMainLooper()).post(new AndGameExitTask(this));
	}

	@Override
	public void gamePause(Context context) {
	}

	@Override
	public void moreGame(Context context) {
		GameInterface.viewMoreGames((Activity) context);
	}

    @Override
    public String getFeeTips(String payPoint) {
        // The same hotline text is returned whatever pay point is asked for.
        return hotline;
    }
	
}
