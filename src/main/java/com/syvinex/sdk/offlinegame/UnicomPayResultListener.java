package com.syvinex.sdk.offlinegame;

import com.syvinex.sdk.offlinegame.util.SdkHelper;
import com.unicom.dcLoader.Utils;

class UnicomPayResultListener implements Utils.UnipayPayResultListener {

    final SyvinexApplication application;

    UnicomPayResultListener(SyvinexApplication application) {
        this.application = application;
    }

    /**
     * Only logs the four values. No result reaches any SyvinexListener from here.
     */
    @Override
    public void PayResult(String arg0, int arg1, int arg2, String arg3) {
        SdkHelper.log(String.format("Init unicom: arg0: %s, arg1: %s, arg2: %s, arg3: %s",
                arg0, arg1, arg2, arg3));
    }

}
