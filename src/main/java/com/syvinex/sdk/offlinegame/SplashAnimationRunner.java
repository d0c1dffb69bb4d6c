/*
 * Fades the splash image from 10% to full opacity over 3000 ms, and through
 * SplashAnimationListener it finishes the SplashActivity once the fade ends, so the splash lasts
 * about three seconds.
 */
package com.syvinex.sdk.offlinegame;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

class SplashAnimationRunner implements Runnable {
	
	final SplashActivity activity;
	private final ImageView splashView;

	SplashAnimationRunner(SplashActivity activity,
			ImageView splashView) {
		
		this.activity = activity;
		this.splashView = splashView;
	}

	@Override
	public void run() {
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1f);
		animation.setDuration(3000);
		splashView.startAnimation(animation);
		animation.setAnimationListener(new SplashAnimationListener(this));
	}

}
