/*
 * Closes the splash screen: when the fade-in started by SplashAnimationRunner ends, it finishes
 * that runner's SplashActivity; start and repeat events are ignored.
 */
package com.syvinex.sdk.offlinegame;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {

	final SplashAnimationRunner runner;

	SplashAnimationListener(SplashAnimationRunner runner) {

		this.runner = runner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		runner.activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
