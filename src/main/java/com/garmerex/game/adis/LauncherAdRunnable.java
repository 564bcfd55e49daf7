/*
 * Shows the launch ad: AdDialog's window of launchAdType first, and only when that shows nothing,
 * AdManager.showLauncherInterstitial's AdMob and Chartboost fallbacks.
 */
package com.garmerex.game.adis;

import android.app.Activity;

import com.garmerex.game.adis.ads.AdDialog;

class LauncherAdRunnable implements Runnable {

		private final Activity activity;

		LauncherAdRunnable(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			boolean showLaunchAd = false;
			showLaunchAd = AdDialog.showAdWindow(activity,AdConstants.launchAdType);
			if (!showLaunchAd) {
				AdManager.showLauncherInterstitial(activity);
			}
		}

}
