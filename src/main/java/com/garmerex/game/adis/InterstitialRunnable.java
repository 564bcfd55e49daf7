/*
 * Task that calls AdManager.showLauncherInterstitial with its activity when it is run.
 */
package com.garmerex.game.adis;

import android.app.Activity;

class InterstitialRunnable implements Runnable {

	private final Activity activity;

	InterstitialRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AdManager.showLauncherInterstitial(activity);
	}

}
