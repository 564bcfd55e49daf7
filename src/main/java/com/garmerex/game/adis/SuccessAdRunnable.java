/*
 * Task that calls AdManager.onSuccessAdCount for its activity whenever it is run.
 */
package com.garmerex.game.adis;

import android.app.Activity;

class SuccessAdRunnable implements Runnable {

	private final Activity activity;

	SuccessAdRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AdManager.onSuccessAdCount(activity);
	}

}
