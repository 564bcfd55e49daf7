/*
 * Task that calls AdManager.onPauseAdCount for its activity whenever it is run.
 */
package com.garmerex.game.adis;

import android.app.Activity;

class PauseAdRunnable implements Runnable {

	private final Activity activity;

	PauseAdRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AdManager.onPauseAdCount(activity);
	}

}
