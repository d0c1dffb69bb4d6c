/*
 * Handles the result of one group's load request for a GameCenterView. On either outcome it first
 * hides that group's loading indicator, keyed by groupId. On failure it then shows a short
 * network-error toast; on success it hands the response to showGameCenter.
 */
package com.dj37.gamecenter;

import android.content.Context;
import android.widget.Toast;

import com.dj37.common.ResponseCallback;
import com.dj37.gamecenter.model.GameCenterResponse;

class GroupRequestCallback implements ResponseCallback {
   final GameCenterView gameCenter;
   private final int groupId;
   private final Context context;

   GroupRequestCallback(GameCenterView gameCenterView, int groupId, Context context) {
      gameCenter = gameCenterView;
      this.groupId = groupId;
      this.context = context;
   }

   @Override
   public void onFailure(int code, String errorMsg) {
      gameCenter.hideLoading(groupId);
      Toast.makeText(this.context, "是不是网络开小差，加载失败了~", Toast.LENGTH_SHORT).show();
   }

   @Override
   public void onSuccess(Object data) {
      gameCenter.hideLoading(groupId);
      // The cast expects the request to deliver a GameCenterResponse; any other payload type
      // throws ClassCastException here, after the loader is already hidden.
      gameCenter.showGameCenter((GameCenterResponse) data);
   }
}
