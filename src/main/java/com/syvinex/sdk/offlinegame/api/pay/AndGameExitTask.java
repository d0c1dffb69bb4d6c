/*
 * Runnable that AndGamePayment.exit posts to the main looper so GameInterface.exitApp runs on the
 * main thread.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import cn.cmgame.billing.api.GameInterface;

class AndGameExitTask implements Runnable {

	final AndGamePayment payment;

	AndGameExitTask(AndGamePayment payment) {
		this.payment = payment;
	}

	@Override
	public void run() {
		GameInterface.exitApp();
	}

}
