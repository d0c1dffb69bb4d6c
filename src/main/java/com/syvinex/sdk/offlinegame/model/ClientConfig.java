/*
 * Holds client settings with no checks: client id, channel id, SDK user id, the showGameCenter and
 * showBBS ints and the shieldPaymentType string, each read and written through a getter and
 * setter. toString prints every field except sdkUid.
 */
package com.syvinex.sdk.offlinegame.model;

public class ClientConfig {
	
	private int clientId;
	private String shieldPaymentType;
	private int channelId;
	private int showGameCenter;
	private int showBBS;
	private int sdkUid;
	
	public int getSdkUid() {
		return sdkUid;
	}
	public void setSdkUid(int sdkUid) {
		this.sdkUid = sdkUid;
	}
	public int getShowBBS() {
		return showBBS;
	}
	public void setShowBBS(int showBBS) {
		this.showBBS = showBBS;
	}
	public void setShieldPaymentType(String shieldPaymentType) {
		this.shieldPaymentType = shieldPaymentType;
	}
	public int getShowGameCenter() {
		return showGameCenter;
	}
	public void setShowGameCenter(int showGameCenter) {
		this.showGameCenter = showGameCenter;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public int getClientId() {
		return clientId;
	}
	public void setClientId(int clientId) {
		this.clientId = clientId;
	}
	
	public String getShieldPaymentType() {
		return shieldPaymentType;
	}
	
	/**
	 * The ints print in decimal through %s, so clientId 7 shows as "clientId: 7".
	 */
	@Override
	public String toString() {

		return String.format(
				"{clientId: %s, shiledPaymentType: %s, channelId: %s, showGameCenter: %s, showBBS: %s}", 
				clientId, shieldPaymentType, channelId, showGameCenter, showBBS);
	}
	
}
