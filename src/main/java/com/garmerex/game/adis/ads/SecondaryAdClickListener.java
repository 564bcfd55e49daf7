/*
 * Click handler for the grid window's right ad. It sets the owner's adUrl to secondaryAdKey, logs
 * it, and closes with "right" and true.
 */
package com.garmerex.game.adis.ads;

import android.view.View;

import com.garmerex.game.adis.util.AdLog;

class SecondaryAdClickListener implements View.OnClickListener {
	final GridAdWindow owner;

	SecondaryAdClickListener(GridAdWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.adUrl = owner.secondaryAdKey;
		AdLog.log("Ads.GridWindow", "right=" + owner.adUrl);
		owner.closeAd("right", true);
	}
}
