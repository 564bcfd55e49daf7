/*
 * Task that sets the banner's visibility from whatever SmartBannerAdListener last recorded; the
 * activity is used only in the log line.
 */
package com.garmerex.game.adis;

import android.app.Activity;

import com.garmerex.game.adis.util.AdLog;

class BannerRunnable implements Runnable {

	private final Activity activity;

	BannerRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The AdMob banner when it has loaded, else the in-house banner.
		AdLog.log("Ads.Banner", "show banner on " + activity);
		AdManager.setBannerVisible(SmartBannerAdListener.loaded);
	}

}
