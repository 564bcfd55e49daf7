/*
 * Dismisses the exit dialog with event "close" when its close button is tapped.
 */
package com.garmerex.game.adis.ads;

import android.view.View;

class ExitDialogCloseListener implements View.OnClickListener {
	
	final ExitDialogView owner;

	ExitDialogCloseListener(ExitDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dismissWithEvent("close", false);
	}
}
