package com.syvinex.sdk.offlinegame.api.pay.util;

/**
 * The pay plug-in's answer, handed on by SQpayPlugin.
 */
public interface PayCallback {

    void onSuccess();

    void onFailure(String errorMsg);

}
