/*
 * Records the outcome of each AdMob banner load in shared AdManager state; no view is touched
 * here, and the error code is dropped.
 */
package com.garmerex.game.adis;

import com.google.android.gms.ads.AdListener;

/**
 * Keeps bannerLoadStatus: 1 loaded, -1 not (loadBannerAd may try again).
 */
class BannerAdListener extends AdListener {

	@Override
	public void onAdLoaded() {
		AdManager.bannerLoadStatus = 1;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		AdManager.bannerLoadStatus = -1;
	}

}
