/*
 * Handles the more button: calls AdManager.showMoreApps with the dialog's activity, then dismisses
 * the compact exit dialog with event "more".
 */
package com.garmerex.game.adis.ads;

import android.view.View;

import com.garmerex.game.adis.AdManager;

class CompactExitDialogMoreListener implements View.OnClickListener {
	
	final CompactExitDialogView owner;

	CompactExitDialogMoreListener(CompactExitDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		AdManager.showMoreApps(owner.activity);
		owner.dismissWithEvent("more", false);
	}
}
