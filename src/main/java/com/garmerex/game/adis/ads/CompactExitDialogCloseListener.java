/*
 * Closes the compact exit dialog when its close button is tapped, reporting event "close".
 */
package com.garmerex.game.adis.ads;

import android.view.View;

class CompactExitDialogCloseListener implements View.OnClickListener {
	
	final CompactExitDialogView owner;

	CompactExitDialogCloseListener(CompactExitDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dismissWithEvent("close", false);
	}
}
