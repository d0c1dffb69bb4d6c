package com.dj37.gamecenter;

import android.content.Context;
import android.widget.Toast;

import com.dj37.common.ResponseCallback;
import com.dj37.gamecenter.model.GameCenterResponse;

class GroupRequestCallback implements ResponseCallback {
   final GameCenterView gameCenter;
   private final int groupIndex;
   private final Context context;

   GroupRequestCallback(GameCenterView gameCenterView, int i, Context context2) {
      gameCenter = gameCenterView;
      groupIndex = i;
      context = context2;
   }

   @Override
   public void onFailure(int i, String errorMsg) {
      gameCenter.hideLoading(groupIndex);
      Toast.makeText(this.context, "是不是网络开小差，加载失败了~", Toast.LENGTH_SHORT).show();
   }

   @Override
   public void onSuccess(Object data) {
      gameCenter.hideLoading(groupIndex);
      GameCenterResponse response = (GameCenterResponse)data;
      gameCenter.showGameCenter(response);
   }
}
