package com.syvinex.sdk.offlinegame.api.pay.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by PayUtils.startPay: checks the pay plug-in, hands it the PayInfo, reports its answer
 * through PayUtils.callback and closes.
 */
public class SQpayPlugin extends Activity {

    static final String PLUGIN_PACKAGE = "com.sy37.gamebox.pay";
    static final String PLUGIN_ACTION = "com.sy37.gamebox.pay.PAY";
    private static final int REQUEST_PAY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Made again (the phone turned): the plug-in has this pay already; its answer comes here.
            return;
        }
        if (!PayUtils.checkPlugin(this)) {
            PayUtils.callback.onFailure("支付插件不可用");
            finish();
            return;
        }
        Intent intent = new Intent(PLUGIN_ACTION);
        intent.setPackage(PLUGIN_PACKAGE);
        intent.putExtra("PayInfo", getIntent().getBundleExtra("PayInfo"));
        startActivityForResult(intent, REQUEST_PAY);
    }

    /**
     * The plug-in answers RESULT_OK when paid, else its reason in "ErrorMsg".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            PayUtils.callback.onSuccess();
        } else {
            String errorMsg = data == null ? null : data.getStringExtra("ErrorMsg");
            PayUtils.callback.onFailure(errorMsg == null ? "取消支付" : errorMsg);
        }
        finish();
    }

}
