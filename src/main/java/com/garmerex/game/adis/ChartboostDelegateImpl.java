/*
 * Chartboost delegate that overrides only the two load-failure callbacks; each one writes the
 * location to the ad log, and every other callback keeps the base behavior.
 */
package com.garmerex.game.adis;

import com.chartboost.sdk.ChartboostDelegate;
import com.garmerex.game.adis.util.AdLog;

/**
 * Logs the Chartboost locations that had no ad to cache; the in-house ads take their place.
 */
class ChartboostDelegateImpl extends ChartboostDelegate {

	@Override
	public void didFailToLoadInterstitial(String location) {
		AdLog.log("Ads.Chartboost", "no interstitial for " + location);
	}

	@Override
	public void didFailToLoadMoreApps(String location) {
		AdLog.log("Ads.Chartboost", "no more apps for " + location);
	}

}
