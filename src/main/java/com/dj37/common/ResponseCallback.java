package com.dj37.common;

/**
 * The game-center server's answer to a request.
 */
public interface ResponseCallback {

    void onSuccess(Object data);

    void onFailure(int code, String errorMsg);

}
