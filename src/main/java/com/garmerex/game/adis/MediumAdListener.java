/*
 * Records each medium-rectangle load result in AdManager.mediumAdLoadStatus, which
 * GridAdWindow.showPreloadedAd requires to be 1.
 */
package com.garmerex.game.adis;

import com.google.android.gms.ads.AdListener;

/**
 * Keeps mediumAdLoadStatus: 1 loaded, -1 not (loadMediumAd may try again).
 */
class MediumAdListener extends AdListener {

	@Override
	public void onAdLoaded() {
		AdManager.mediumAdLoadStatus = 1;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		AdManager.mediumAdLoadStatus = -1;
	}

}
