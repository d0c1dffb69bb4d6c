package com.syvinex.sdk.offlinegame.api;

import android.os.Bundle;

/**
 * Result of an SDK call: init, login, pay or exit.
 */
public interface SyvinexListener {

    void onSuccess(Bundle data);

    void onFailure(int code, String msg);

}
