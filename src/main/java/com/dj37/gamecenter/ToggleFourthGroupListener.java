/*
 * Toggles the fourth group of a GameCenterView on each click. The fourthGroupExpanded flag selects
 * collapse or expand, and the handler keeps that flag, the group layout and the arrow drawable in
 * agreement.
 */
package com.dj37.gamecenter;

import android.view.View;

import com.dj37.common.ResourceUtil;

class ToggleFourthGroupListener implements View.OnClickListener {
	final GameCenterView gameCenter;

	ToggleFourthGroupListener(GameCenterView gameCenterView) {
		gameCenter = gameCenterView;
	}

	@Override
	public void onClick(View view) {
		if(gameCenter.fourthGroupExpanded) {
			gameCenter.collapseGroup(gameCenter.fourthGroupLayout);
			gameCenter.fourthGroupArrow.setImageResource(ResourceUtil.getResourceId("dj37_gc_group_off", "drawable", gameCenter.context.getPackageName(), gameCenter.context));
			// Clearing the flag here makes the next click expand the group again.
			gameCenter.fourthGroupExpanded = false;
		} else {
			// The group id is passed only when expanding, together with the layout that receives
			// the content.
			gameCenter.expandGroup(gameCenter.fourthGroupId, gameCenter.fourthGroupLayout);
			gameCenter.fourthGroupArrow.setImageResource(ResourceUtil.getResourceId("dj37_gc_group_on", "drawable", gameCenter.context.getPackageName(), gameCenter.context));
			gameCenter.fourthGroupExpanded = true;
		}

	}

}
