/*
 * Handles the server reply to the in-game request that Syvinex posts at the end of initialization.
 * For what == 1 it turns msg.obj back into bytes and parses them into a ClientConfig. It then
 * stores the client id, channel id, user id and BBS flag through SdkHelper, shows or hides the
 * game center, and refills GameConfig.shieldList. Codes -1 and any other value are only logged.
 * After any branch, if a listener is set, it calls onSuccess with an empty Bundle.
 */
package com.syvinex.sdk.offlinegame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dj37.Danji37;
import com.syvinex.sdk.offlinegame.model.ClientConfig;
import com.syvinex.sdk.offlinegame.model.ParsedResponse;
import com.syvinex.sdk.offlinegame.util.BytesFormatter;
import com.syvinex.sdk.offlinegame.util.ResponseParser;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

class MessageHandler extends Handler {
    
    final Syvinex syvinex;
    
    MessageHandler(final Syvinex syvinex){
    	this.syvinex = syvinex;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);

        if (msg != null) {
            switch (msg.what) {
            case -1:
                SdkHelper.log("网络异常.");
                break;
            case 1:
                byte[] originByteData = null;
                try {
                    // ISO-8859-1 maps each character in 0–255 to one byte, so a body held as a
                    // string in that charset comes back unchanged. If this throws, the array stays
                    // null and is still passed to the formatter and the parser.
                    originByteData = msg.obj.toString().getBytes("ISO-8859-1");
                } catch (Exception e) {
                }
                SdkHelper.log(BytesFormatter.format(originByteData));
                
                ParsedResponse resp = null;
                try {
                	resp = ResponseParser.parse(originByteData);
    	            // A null response or null content ends the case before the shield list is
    	            // cleared, so the previous list stays in place.
    	            if (resp == null || resp.getContent() == null) {
    	            	break;
    	            }
    	            // 清空拦截支付方式列表
    	            GameConfig.shieldList.clear();
    	            SdkHelper.log(resp.toString());
    	            // The content is cast straight to ClientConfig; any other content type throws
    	            // here, and the catch below logs it.
    	            ClientConfig clientConfig = (ClientConfig)resp.getContent();
    	            SdkHelper.setClientId(syvinex.context, clientConfig.getClientId());
    	            SdkHelper.setChannelId(syvinex.context, clientConfig.getChannelId());
    	            SdkHelper.setSdkUid(syvinex.context, clientConfig.getSdkUid());
    	            SdkHelper.setBbsFlag(syvinex.context, clientConfig.getShowBBS());
    	            // 是否显示游戏中心
    	            try {
    	                // Only 1 and 0 act; any other value leaves the game center as it is.
    	                // Exceptions from these calls are swallowed, so the shield list is still
    	                // processed.
    	                if (1 == clientConfig.getShowGameCenter()) {
    	                    Danji37.getInstance().showGameCenter(syvinex.context);
    	                } else if (clientConfig.getShowGameCenter() == 0) {
    	                    Danji37.getInstance().hideGameCenter(syvinex.context);
    	                }
    	            } catch (Exception e) {
    	            }
    	            // An empty string ends the case with the list just cleared. Otherwise each
    	            // "#"-separated entry must be an integer; for example, "3#7" gives [3, 7]. A
    	            // non-numeric entry throws, and the entries added before it remain.
    	            if (clientConfig.getShieldPaymentType().length() <= 0) {
    	                break;
    	            }
    	            String[] shieldPmts = clientConfig.getShieldPaymentType().split("#");
    	            for (String shieldPmt : shieldPmts) {
    	                GameConfig.shieldList.add(Integer.parseInt(shieldPmt));
    	            }
    	            SdkHelper.log("shield pmt: " + GameConfig.shieldList.toString());
                
                } catch (Exception e) {
                	SdkHelper.log("解析响应内容出错: " + e.getMessage());
                }

                break;
            default:
                SdkHelper.log("访问服务器异常.");
                break;
            }
        }

        // 强制不拦截, 给一个回调
        if (syvinex.syvinexListener != null) {
            syvinex.syvinexListener.onSuccess(new Bundle());
        }
    }
}
