/*
 * Replaces the expanded game-center window with its small floating form when an animation ends. It
 * removes the big window and then creates the small one, both through FloatWindowManager with the
 * view's context.
 */
package com.dj37.gamecenter;

import android.view.animation.Animation;

class GameCenterAnimationListener implements Animation.AnimationListener {
	
    final GameCenterView gameCenter;
	
	GameCenterAnimationListener(GameCenterView gameCenterView){
		this.gameCenter = gameCenterView;
	}
    
	
	@Override
	public void onAnimationEnd(Animation animation) {
		FloatWindowManager.removeBigWindow(gameCenter.context);
	       FloatWindowManager.createSmallWindow(gameCenter.context);
			
		
	}

	/**
	 * Repeat and start events need no action; only the end of the animation changes the windows.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
