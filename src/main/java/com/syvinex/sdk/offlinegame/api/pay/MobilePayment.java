package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvinex.sdk.offlinegame.GameConfig;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

/**
 * Payment facade that picks a backend by GameConfig.operatorType. Types 0 and 1 hold two backends,
 * andGamePayment and mmPayment, and choose between them per call. Types 2 and 3 use a single
 * operator backend.
 */
public class MobilePayment
        implements Payment {
    private static int instances = 0;
    boolean gameSdkReady = false;
    private SyvinexListener initListener;
    boolean mmReady = false;
    boolean operatorReady = false;
    private Payment payment;
    private int payType = 0;
    private Payment mmPayment;
    private Payment andGamePayment;
    private int sequence = 0;
    private boolean initialized = false;

    /**
     * Called by the init listeners with a source code: 14 from the andGamePayment listener, 1 from
     * the mmPayment listener, anything else from the operator listener. Every call re-evaluates all
     * flags. initListener gets onFailure only while no source is ready and onSuccess otherwise, so
     * with two backends it can be called twice.
     */
    protected void onInitResult(int source, boolean success) {
        if (source == 14) {
            if (success) {
                // A successful backend becomes the default payment; whichever reports success last
                // wins.
                this.payment = this.andGamePayment;
                this.gameSdkReady = true;
            } else {
                this.gameSdkReady = false;
            }
        } else if (source == 1) {
            if (success) {
                this.mmReady = true;
                this.payment = this.mmPayment;
            } else {
                this.mmReady = false;
            }
        } else if (success) {
            this.operatorReady = true;
        } else {
            this.operatorReady = false;
        }
        if ((!this.mmReady) && (!this.gameSdkReady) && (!this.operatorReady)) {
            this.initListener.onFailure(200, "运营商支付SDK初始化失败");
        } else {
            this.initialized = true;
            this.initListener.onSuccess(new Bundle());
        }
    }

    /**
     * Creates the backends for the configured type and starts their init. It returns before any
     * asynchronous result arrives.
     */
    public boolean initPayments(Context context) {
        switch (GameConfig.operatorType) {
            case 1:
                this.mmPayment = new MmPayment();
                this.andGamePayment = new AndGamePayment();
                break;
            case 2:
                this.payment = new UnicomPayment();
                break;
            case 3:
                this.payment = new TelecomPayment();
                break;
            default:
                this.andGamePayment = new AndGamePayment();
                this.mmPayment = new MmPayment();
                break;
        }
        // Only operatorType 0 and 1 take the two-backend path.
        if ((1 != GameConfig.operatorType) && (GameConfig.operatorType != 0)) {
            this.payment.init(context, new OperatorInitListener(this));
        } else {
            // Each backend starts init only when its config value is non-empty. If neither is set,
            // no init result arrives and initListener is not called from here.
            if (!TextUtils.isEmpty(GameConfig.andGameConfig)) {
                this.andGamePayment.init(context, new GameSdkInitListener(this));
            }
            if (!TextUtils.isEmpty(GameConfig.mmConfig)) {
                this.mmPayment.init(context, new MmInitListener(this));
            }
        }
        // isInit() reports true from here on, even if every backend later fails.
        this.initialized = true;
        return this.initialized;
    }

    @Override
    public void exit(Context context, SyvinexListener listener) {
        this.payment.exit(context, listener);
    }

    @Override
    public void gamePause(Context context) {
        this.payment.gamePause(context);
    }

    @Override
    public String getFeeTips(String payPoint) {
        return this.payment.getFeeTips(payPoint);
    }

    @Override
    public String getUserId(Context context) {
        return String.valueOf(SdkHelper.getUserId(context));
    }

    @Override
    public boolean init(Context context, SyvinexListener listener) {
        // Setup exceptions go to the listener as code 200. The return value is then whatever
        // initialized already held, which is false on a first call.
        try {
            this.initListener = listener;
            initPayments(context);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure(200,
                    "运营商初始化出错 MobilePayment init: " + e.getMessage());
        }
        return this.initialized;
    }

    @Override
    public boolean isInit() {
        return this.initialized;
    }

    @Override
    public Boolean isMusicEnable() {
        return this.payment.isMusicEnable();
    }

    @Override
    public void login(Context context, SyvinexListener listener) {
        this.payment.login(context, listener);
    }

    @Override
    public void moreGame(Context context) {
        this.payment.moreGame(context);
    }

    @Override
    public void onPause() {
        // Only the lifecycle callbacks guard against a null payment.
        if (this.payment != null) {
            this.payment.onPause();
        }
    }

    @Override
    public void onResume() {
        if (this.payment != null) {
            this.payment.onResume();
        }
    }

    @Override
    public void onStop() {
        if (this.payment != null) {
            this.payment.onStop();
        }
    }

    @Override
    public void pay(Context context, String payPoint, String orderNo, int payType, SyvinexListener listener) {
        SdkHelper.log(String.format("payType: %s", payType));
        // payType is kept in a field, so it also steers later calls to the four-argument pay.
        this.payType = payType;
        pay(context, payPoint, orderNo, listener);
    }

    @Override
    public void pay(Context context, String payPoint, String orderNo, SyvinexListener listener) {
        SdkHelper.log(String.format("和游戏初始成功? %s, MM初始化成功? %s", this.gameSdkReady, this.mmReady));
        // Preference order: a requested type 14 or 1 when that backend is ready, then
        // andGamePayment, then mmPayment. If neither is ready, the previously chosen payment stays in use.
        if ((GameConfig.operatorType == 1) || (GameConfig.operatorType == 0)) {
            if ((this.payType == 14) && (this.gameSdkReady)) {
                this.payment = this.andGamePayment;
            } else if ((this.payType == 1) && (this.mmReady)) {
                this.payment = this.mmPayment;
            } else if ((this.payType == 0) && (this.gameSdkReady)) {
                this.payment = this.andGamePayment;
            } else if (this.gameSdkReady) {
                this.payment = this.andGamePayment;
            } else if (this.mmReady) {
                this.payment = this.mmPayment;
            }
        }
        this.payment.pay(context, payPoint, orderNo, listener);
    }
}
