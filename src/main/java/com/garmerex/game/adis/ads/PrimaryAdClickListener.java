/*
 * Click handler for the grid window's left ad. It sets the owner's adUrl to primaryAdKey, logs it,
 * and closes with "left" and true.
 */
package com.garmerex.game.adis.ads;

import android.view.View;

import com.garmerex.game.adis.util.AdLog;

class PrimaryAdClickListener implements View.OnClickListener {
	final GridAdWindow owner;

	PrimaryAdClickListener(GridAdWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.adUrl = owner.primaryAdKey;
		AdLog.log("Ads.GridWindow", "left=" + owner.adUrl);
		owner.closeAd("left", true);
	}
}
