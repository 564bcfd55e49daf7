/*
 * Click handler for ad items: it copies the clicked view's tag into the dialog's adUrl before
 * closing the dialog, so adUrl already holds that value when closeAd runs.
 */
package com.garmerex.game.adis.ads;

import android.view.View;

/**
 * Opens the market for the app whose package name the clicked view carries as its tag.
 */
class AdItemClickListener implements View.OnClickListener {
	final AdDialog owner;
	private final String desc;

	AdItemClickListener(AdDialog owner, String desc) {
		this.owner = owner;
		this.desc = desc;
	}

	@Override
	public void onClick(View v) {
		owner.adUrl = (String) v.getTag();
		owner.closeAd(desc, true);
	}
}
