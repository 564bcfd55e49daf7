/*
 * Task that calls AdManager.onFailAdCount for its activity whenever it is run.
 */
package com.garmerex.game.adis;

import android.app.Activity;

class FailAdRunnable implements Runnable {

	private final Activity activity;

	FailAdRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AdManager.onFailAdCount(activity);
	}

}
