/*
 * Runs after the back-press exit animation ends. It closes the window with the back value and
 * without opening the market, so closeAd can record the event before dismissing.
 */
package com.garmerex.game.adis.ads;

import android.view.animation.Animation;

import com.garmerex.game.adis.util.AdParams;

class ExitAnimationListener implements Animation.AnimationListener {
	final AdDialog owner;
	ExitAnimationListener(AdDialog addialog) {
		owner = addialog;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.closeAd(AdParams.valueBack, false);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
