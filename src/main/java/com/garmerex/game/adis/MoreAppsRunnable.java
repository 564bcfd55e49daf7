/*
 * Runs AdManager.showMoreApps for one activity; runOnUiMoreApps posts it to the UI thread.
 */
package com.garmerex.game.adis;

import android.app.Activity;

class MoreAppsRunnable implements Runnable {

	private final Activity activity;

	MoreAppsRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AdManager.showMoreApps(activity);
	}

}
