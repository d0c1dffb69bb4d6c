/*
 * Click handler that toggles the first group of a GameCenterView between expanded and collapsed.
 * It keeps three shared fields of the view in step: the group's layout, its arrow image and the
 * firstGroupExpanded flag that picks the branch on each click.
 */
package com.dj37.gamecenter;

import android.view.View;

import com.dj37.common.ResourceUtil;

class ToggleFirstGroupListener implements View.OnClickListener {
   final GameCenterView gameCenter;

   ToggleFirstGroupListener(GameCenterView gameCenterView) {
      gameCenter = gameCenterView;
   }

   @Override
   public void onClick(View view) {
      if(gameCenter.firstGroupExpanded) {
    	  gameCenter.collapseGroup(gameCenter.firstGroupLayout);
    	  gameCenter.firstGroupArrow.setImageResource(ResourceUtil.getResourceId("dj37_gc_group_off", "drawable", gameCenter.context.getPackageName(), gameCenter.context));
    	  // The flag is updated after the layout and arrow change, so the next click takes the
    	  // opposite branch.
    	  gameCenter.firstGroupExpanded = false;
      } else {
    	  // Expanding also needs firstGroupId, while collapsing works on the layout alone.
    	  gameCenter.expandGroup(gameCenter.firstGroupId, gameCenter.firstGroupLayout);
    	  gameCenter.firstGroupArrow.setImageResource(ResourceUtil.getResourceId("dj37_gc_group_on", "drawable", gameCenter.context.getPackageName(), gameCenter.context));
    	  gameCenter.firstGroupExpanded = true;
      }

   }
}
