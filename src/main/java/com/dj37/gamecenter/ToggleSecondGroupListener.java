/*
 * Click handler for the second group of a GameCenterView. It reads secondGroupExpanded to decide
 * whether to collapse or expand the group, swaps the arrow between the off and on drawables to
 * match, and then flips the flag.
 */
package com.dj37.gamecenter;

import android.view.View;

import com.dj37.common.ResourceUtil;

class ToggleSecondGroupListener implements View.OnClickListener {
    final GameCenterView gameCenter;

   ToggleSecondGroupListener(GameCenterView gameCenterView) {
      gameCenter = gameCenterView;
   }

   @Override
   public void onClick(View view) {
      if(gameCenter.secondGroupExpanded) {
    	  gameCenter.collapseGroup(gameCenter.secondGroupLayout);
    	  // The arrow drawable is looked up by name in the host package's resources, so
    	  // "dj37_gc_group_off" must exist there.
    	  gameCenter.secondGroupArrow.setImageResource(ResourceUtil.getResourceId("dj37_gc_group_off", "drawable", gameCenter.context.getPackageName(), gameCenter.context));
    	  gameCenter.secondGroupExpanded = false;
      } else {
    	  // Expanding uses secondGroupId together with the layout, whereas collapsing needs only
    	  // the layout.
    	  gameCenter.expandGroup(gameCenter.secondGroupId, gameCenter.secondGroupLayout);
    	  gameCenter.secondGroupArrow.setImageResource(ResourceUtil.getResourceId("dj37_gc_group_on", "drawable", gameCenter.context.getPackageName(), gameCenter.context));
    	  gameCenter.secondGroupExpanded = true;
      }

   }
}
