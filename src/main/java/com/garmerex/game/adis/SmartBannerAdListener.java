/*
 * Keeps a static flag shared by every instance, which BannerRunnable reads, and passes true on a
 * load and false on a failure to AdManager.setBannerVisible.
 */
package com.garmerex.game.adis;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the AdMob smart banner once it has loaded, and the in-house banner when it has none.
 */
class SmartBannerAdListener extends AdListener {

	static boolean loaded = false;

	@Override
	public void onAdLoaded() {
		loaded = true;
		AdManager.setBannerVisible(true);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		loaded = false;
		AdManager.setBannerVisible(false);
	}

}
