/*
 * Dismisses the compact exit dialog with event "no" when the no button is tapped, without
 * finishing the activity.
 */
package com.garmerex.game.adis.ads;

import android.view.View;

class CompactExitDialogNoListener implements View.OnClickListener {
	
	final CompactExitDialogView owner;

	CompactExitDialogNoListener(CompactExitDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dismissWithEvent("no", false);
	}
}
