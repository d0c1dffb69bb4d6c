/*
 * Wraps a SyvinexListener and passes each failure through with its code and text unchanged, while
 * each success reaches it as a new empty Bundle instead of the data received.
 */
package com.syvinex.sdk.offlinegame;

import android.os.Bundle;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;

class ForwardingListener implements SyvinexListener {

	final Syvinex syvinex;
	private final SyvinexListener listener;

	ForwardingListener(Syvinex syvinex, SyvinexListener listener) {

		this.syvinex = syvinex;
		this.listener = listener;
	}

	@Override
	public void onFailure(int code, String desc) {
		listener.onFailure(code, desc);
	}

	@Override
	public void onSuccess(Bundle data) {
		listener.onSuccess(new Bundle());
	}

}
