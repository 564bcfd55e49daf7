/*
 * Listener for the launch interstitial that shows the ad as soon as AdMob reports a load; the
 * isLoaded check keeps show() from running on an ad that is not ready.
 */
package com.garmerex.game.adis;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the launch interstitial as soon as it has loaded.
 */
class LauncherAdListener extends AdListener {

	private final InterstitialAd interstitial;

	LauncherAdListener(InterstitialAd interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public void onAdLoaded() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

}
