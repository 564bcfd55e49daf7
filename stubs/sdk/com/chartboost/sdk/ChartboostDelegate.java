// Stand-in for the Chartboost SDK's ChartboostDelegate: the callbacks the stand-in Chartboost gives when a location
// has no ad to cache.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
	public void didFailToLoadInterstitial(String location) {
	}

	public void didFailToLoadMoreApps(String location) {
	}
}
