/*
 * Static entry point for the more-games window. One MoreAdWindow is kept for the current activity,
 * its ads are prepared for the requested type, and it is shown only when that preparation
 * succeeds.
 */
package com.garmerex.game.adis.ads;

import android.app.Activity;

/**
 * Base of the more-games window. AdDialog holds its state (activity, container, adUrl, closeAd,
 * prepareAds); this adds the entry point that builds, fills and shows the window.
 */
public class BaseAdWindow extends AdDialog {
	private static MoreAdWindow moreWindow = null;

	public BaseAdWindow(Activity activity) {
		super(activity);
	}

	/**
	 * Shows the more-games window, built once per activity. False when the activity is finishing or
	 * the window could not fill every image.
	 */
	public static boolean show(Activity activity, int adType) {
		if (activity == null || activity.isFinishing()) {
			return false;
		}
		AdDialog.currentType = adType;
		// Rebuilt when the activity changes, so the window is never shown on an activity other
		// than its own.
		if (moreWindow == null || moreWindow.activity != activity) {
			moreWindow = new MoreAdWindow(activity);
			moreWindow.buildLayout();
		}
		// Cleared so that an address clicked during an earlier show does not carry into this one.
		moreWindow.adUrl = null;
		if (!moreWindow.prepareAds(adType)) {
			return false;
		}
		AdDialog.animationIndex = 0;
		moreWindow.startEnterAnimation();
		moreWindow.show();
		return true;
	}
}
