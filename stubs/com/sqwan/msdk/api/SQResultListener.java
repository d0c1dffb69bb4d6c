package com.sqwan.msdk.api;

import android.os.Bundle;

/**
 * Stand-in for the 37wan SDK's result listener.
 */
public interface SQResultListener {

    void onSuccess(Bundle bundle);

    void onFailture(int code, String msg);

}
