/*
 * Toggles the third group of a GameCenterView each time it is clicked. Using the
 * thirdGroupExpanded flag, it either collapses the layout and shows the off arrow, or expands the
 * group by id and shows the on arrow. It then stores the new state.
 */
package com.dj37.gamecenter;

import android.view.View;

import com.dj37.common.ResourceUtil;

class ToggleThirdGroupListener implements View.OnClickListener {
	  final GameCenterView gameCenter;

	   ToggleThirdGroupListener(GameCenterView gameCenterView) {
	      gameCenter = gameCenterView;
	   }

	   @Override
	   public void onClick(View view) {
		      if(gameCenter.thirdGroupExpanded) {
		    	  gameCenter.collapseGroup(gameCenter.thirdGroupLayout);
		    	  gameCenter.thirdGroupArrow.setImageResource(ResourceUtil.getResourceId("dj37_gc_group_off", "drawable", gameCenter.context.getPackageName(), gameCenter.context));
		    	  // The state is written last, so the next click finds the collapsed state and
		    	  // expands.
		    	  gameCenter.thirdGroupExpanded = false;
		      } else {
		    	  gameCenter.expandGroup(gameCenter.thirdGroupId, gameCenter.thirdGroupLayout);
		    	  // ResourceUtil resolves the "dj37_gc_group_on" drawable by name at run time from
		    	  // the context's package.
		    	  gameCenter.thirdGroupArrow.setImageResource(ResourceUtil.getResourceId("dj37_gc_group_on", "drawable", gameCenter.context.getPackageName(), gameCenter.context));
		    	  gameCenter.thirdGroupExpanded = true;
		      }

		   }
}
