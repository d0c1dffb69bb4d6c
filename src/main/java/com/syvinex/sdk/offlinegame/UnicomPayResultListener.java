/*
 * Listener given to the dcLoader Utils pay interface that records each PayResult call in the SDK
 * log, keeping the SyvinexApplication passed to its constructor.
 */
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
    public void PayResult(String paycode, int flag, int flag2, String desc) {
        // The log text is labelled as an init result and prints the values in arg0 to arg3 order:
        // pay code, first flag, second flag, description.
        SdkHelper.log(String.format("Init unicom: arg0: %s, arg1: %s, arg2: %s, arg3: %s",
                paycode, flag, flag2, desc));
    }

}
