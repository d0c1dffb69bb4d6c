package com.welvotia.analytics.util;

import android.content.Context;
import android.os.Handler;

/**
 * What the game's activity shares: the package type, the pay settings and the state of the
 * game's current request.
 */
public class AppConfig {

    public static final int SDK_DX = 1;
    public static final int SDK_UC = 2;

    // The package type picks the goods' prices and the login path.
    public static int packageType = SDK_DX;

    // 0: the server's smsIndex picks the pay channel.
    public static int PAY_TYPE = 0;

    // true: the good the game asks for is the one paid for (else always good "1").
    public static boolean testPay = true;

    public static Context context;

    // The game's native side sends its requests here.
    public static Handler mainHandler;

    public static int goodSrc;

    public static String payIndex = "";

    // KTPlay's rewards as "id,num,id,num".
    public static String cdkAward = "";

}
