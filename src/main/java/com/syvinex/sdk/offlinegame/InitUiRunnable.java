package com.syvinex.sdk.offlinegame;

import android.content.Context;
import android.content.Intent;

/**
 * Posted to the UI thread by Syvinex.init when showSplash is 1: shows the splash screen.
 */
class InitUiRunnable implements Runnable {

    final Syvinex syvinex;
    private final Context context;

    InitUiRunnable(Syvinex syvinex, Context context) {
        this.syvinex = syvinex;
        this.context = context;
    }

    @Override
    public void run() {
        context.startActivity(new Intent(context, SplashActivity.class));
    }

}
