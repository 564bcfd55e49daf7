/*
 * AdMob listener for the shared interstitial that writes its status and retry count into AdManager
 * and asks AdManager.handler for new loads. Failures are retried with a delay until MAX_RELOADS is
 * reached, a load resets the count, and closing the shown ad asks for a new load at once.
 */
package com.garmerex.game.adis;

import android.app.Activity;

import com.garmerex.game.adis.util.AdLog;
import com.google.android.gms.ads.AdListener;

/**
 * Keeps interstitialLoadedStatus (1 loaded, -1 not) and asks the handler for a new load after a failure (at most
 * MAX_RELOADS times in a row) or after the shown ad closes.
 */
class InterstitialLoadListener extends AdListener {

	static final int MAX_RELOADS = 3;
	static final int RELOAD_DELAY = 30000;

	private final Activity activity;

	InterstitialLoadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		AdManager.interstitialLoadedStatus = 1;
		// Clearing the count gives the next run of failures a full set of retries.
		AdManager.interstitialLoadCount = 0;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		AdManager.interstitialLoadedStatus = -1;
		AdLog.log("Ads.InterstitialAd", activity + " load failed: " + errorCode);
		// Pre-increment: the first and second failures in a row each schedule a reload 30 s later,
		// and the third failure schedules none.
		if (++AdManager.interstitialLoadCount < MAX_RELOADS) {
			AdManager.handler.sendEmptyMessageDelayed(AdManager.MSG_LOAD_INTERSTITIAL, RELOAD_DELAY);
		}
	}

	@Override
	public void onAdClosed() {
		AdManager.interstitialLoadedStatus = -1;
		// Sent without a delay and without touching the count, so the next ad starts loading as
		// soon as this one closes.
		AdManager.handler.sendEmptyMessage(AdManager.MSG_LOAD_INTERSTITIAL);
	}

}
