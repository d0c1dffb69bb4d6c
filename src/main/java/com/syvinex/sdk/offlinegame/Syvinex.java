/*
 * Client facade for the SDK. The constructor stores the context and runs init, which keeps any
 * stored game id, optionally shows the splash, initializes the game center, and starts
 * MobilePayment with an InitPaymentListener. finishInit creates the plugin payment and posts the
 * in-game request, whose reply MessageHandler handles. Most public calls log and delegate to
 * defaultPayment. pay converts the fee point's rate into a fee, builds a request from device
 * identifiers and posts it with a PayResultHandler.
 */
package com.syvinex.sdk.offlinegame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dj37.Danji37;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.api.pay.MobilePayment;
import com.syvinex.sdk.offlinegame.api.pay.PluginPayment;
import com.syvinex.sdk.offlinegame.net.NetworkClient;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

import org.apache.http.entity.ByteArrayEntity;

public class Syvinex {

    /**
     * defaultPayment is assigned at the end of init, and pluginPayment in finishInit. exit,
     * getFeeTips, moreGame, onPause, onResume and onStop use defaultPayment without a null check.
     */
    Payment pluginPayment, defaultPayment;
    /**
     * Set by the five-argument pay before it delegates, and kept until the next such call.
     */
    int payType = 0;
    SyvinexListener syvinexListener;
    Context context;
    
    public static final String URL_SERVER = "http://gamesdk.example/api";
    
    public static final String MSG_TYPE_INIT = "init";
    public static final String MSG_TYPE_PAY = "pay";
    public static final String MSG_TYPE_PAY_RESULT = "pay_result";
    
    /**
     * This constructor leaves syvinexListener unset, so an init failure is only printed and
     * MessageHandler's closing callback is skipped.
     */
    public Syvinex(Context context, int gameId) {
        this.context = context;
        try {
            init(context, gameId);
        } catch (Exception e) {
            e.printStackTrace();
            if (syvinexListener != null) {
                syvinexListener.onFailure(200, "初始化出错");
            }
        }
    }

	public Syvinex(Context context, int gameId, SyvinexListener syvinexListener) {
		this.context = context;
		// The listener is stored before init, so the failure callback below and the later
		// MessageHandler callback can reach it.
		this.syvinexListener = syvinexListener;
		try {
		    init(context, gameId);
        } catch (Exception e) {
            e.printStackTrace();
            syvinexListener.onFailure(200, "初始化出错了");
        }
	}
    
	/**
	 * 初始化操作.
	 */
    private void init(final Context context, final int gameId) {
        
        // 如果之前没有设置过游戏ID，则使用传入的游戏ID
        if (SdkHelper.getGameId(context) == 0) {
            // A non-zero id already stored, for example from the "gameId" config entry, takes
            // precedence over the argument.
            SdkHelper.setGameId(context, gameId);
        }
        SdkHelper.log(String.format("初始化, gameId: %s, channelId: %s", 
                SdkHelper.getGameId(context), SdkHelper.getChannelId(context)));
        
        // 显示启动画面
        if (1 == GameConfig.showSplash) {
            try {
                // The splash path needs an Activity context. For any other context the cast
                // throws, the exception is swallowed, and init continues without a splash.
                Activity activity = (Activity) context;
                activity.runOnUiThread(new InitUiRunnable(this, context));
            } catch (Exception e) {
            }
        }

        try {
            Danji37.getInstance()
                    .initGameCenter(context, 24, SdkHelper.getGameId(context),
                            SdkHelper.getUserId(context), SdkHelper.getChannelId(context));
        } catch (Exception e2) {
            SdkHelper.log("平台初始化出错: " + e2.getMessage());
            e2.printStackTrace();
        }

        // The default payment is created last, after the splash and game-center steps.
        defaultPayment = new MobilePayment();
        defaultPayment.init(context, new InitPaymentListener(this));
    }
    
    /**
     * If inGame throws, the listener still receives onSuccess with an empty Bundle, the same
     * callback MessageHandler gives after a reply.
     */
    final void finishInit() {
        pluginPayment = new PluginPayment();
        pluginPayment.init(context, new PluginInitListener(this));
        
        try {
            inGame();
        } catch (Exception e) {
            e.printStackTrace();
            // 强制给回调
            if (syvinexListener != null) {
                syvinexListener.onSuccess(new Bundle());
            }
        }
    }
    
    public void exit(Context context, SyvinexListener listener) {
        SdkHelper.log("调用退出");
        // ForwardingListener wraps the caller's listener, and the exit flow runs through the
        // default payment.
        defaultPayment.exit(context, new ForwardingListener(this, listener));
    }
    
    public void gamePause(Context context) {
        SdkHelper.log("调用gamePause");
    }

    public String getFeeTips(String feePoint) {
        SdkHelper.log("获取计费提醒");
        return defaultPayment.getFeeTips(feePoint);
    }

    public String getUserId(Context context) {
        SdkHelper.log("获取用户ID");
        return String.valueOf(SdkHelper.getUserId(context));
    }

    public Boolean isMusicEnable() {
        SdkHelper.log("调用isMusicEnable");
        return true;
    }

	/**
	 * 登陆操作
	 */
    public void login(Context context, SyvinexListener listener) {
        SdkHelper.log("调用login");
        
        // Login succeeds at once, with no network call, and returns the stored user id under the
        // key "userId".
        Bundle bundle = new Bundle();
        bundle.putInt("userId", SdkHelper.getUserId(context));
        listener.onSuccess(bundle);
    }

    public void moreGame(Context context) {
        SdkHelper.log("调用moreGame");
        defaultPayment.moreGame(context);
    }

    public void onPause() {
        SdkHelper.log("调用onPause");
        defaultPayment.onPause();
    }

    public void onResume() {
        SdkHelper.log("调用onResume");
        defaultPayment.onResume();
    }

	public void onStop() {
		SdkHelper.log("调用onStop");
		defaultPayment.onStop();
	}
    
    public void pay(Context context, String feePoint, String itemName,
            int payType, SyvinexListener syvinexListener) {
        SdkHelper.log(String.format("调用支付, payType: %s", payType));
        this.payType = payType;
        pay(context, feePoint, itemName, syvinexListener);
    }
    
    public void pay(Context context, String feePoint, String itemName,
            SyvinexListener listener) {
        SdkHelper.log("调用支付");
        
        // With a null listener nothing is built or sent.
        if (listener != null) {
            // The fee is the rate times 100, rounded. For example, a rate of 1.5 gives
            // Math.round(150.0) = 150, and an unconfigured fee point gives a fee of 0.
            float feeRate = GameConfig.getFeeRate(feePoint);
            // 计算费率, 乘100取整.
            int fee = Math.round(feeRate * 100);
            // 生成支付请求信息
            byte[] message = SdkHelper.buildPayRequest(SdkHelper.getUserId(context),
                    SdkHelper.getDeviceId(context), SdkHelper.getImsi(context),
                    SdkHelper.getGameId(context), SdkHelper.getDeviceInfo(context),
                    SdkHelper.getChannelId(context).intValue(),
                    itemName,
                    fee, feePoint);

            // A null or empty request is reported through onFailure with code 203 and is not
            // posted.
            if (message == null || message.length == 0) {
                SdkHelper.log("生成支付请求信息出错.");
                listener.onFailure(203, "支付出错");
                return;
            }
            
            // If the entity cannot be built, the error is only logged; nothing is posted and the
            // listener is not called.
            ByteArrayEntity entity = null;
            try {
                entity = new ByteArrayEntity(message);
            } catch (Exception e) {
                SdkHelper.log(e.getMessage());
            }

            if (entity != null) {
                // PayResultHandler receives the listener, context and fee point so it can report
                // the outcome.
                NetworkClient.post(URL_SERVER, entity,
                        new PayResultHandler(this, listener, context, feePoint));
            }
        }
    }

    public Boolean showBBS(Context context) {
        SdkHelper.log("调用showBBS");
        // Returns true only when the stored flag is 1; MessageHandler sets that flag from the
        // server's ShowBBS value.
        return 1 == SdkHelper.getBbsFlag(context);
    }

	/**
	 * 调用进入游戏接口，采集游戏数据。
	 */
	private void inGame(){
	        // 生成进入游戏采集信息
            byte[] message = SdkHelper.buildInGameRequest(SdkHelper.getUserId(context),
                    SdkHelper.getDeviceId(context), SdkHelper.getImsi(context),
                    SdkHelper.getGameId(context), SdkHelper.getDeviceInfo(context), 
                    SdkHelper.getChannelId(context).intValue(),
                    SdkHelper.getToken(context)
                    );

            // An empty request returns without posting, so no MessageHandler runs and the listener
            // gets no success callback along this path.
            if (message == null || message.length == 0) {
                SdkHelper.log("生成进入游戏采集信息出错.");
                return;
            }
            
            ByteArrayEntity entity = new ByteArrayEntity(message);

            // The reply is handled by a new MessageHandler, which updates the client settings and
            // then gives the closing callback.
            NetworkClient.post(URL_SERVER, entity,
                    new MessageHandler(this));
	}
	
}
