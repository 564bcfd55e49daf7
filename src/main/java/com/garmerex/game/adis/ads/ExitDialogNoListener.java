/*
 * Dismisses the exit dialog with event "no" when the no button is tapped, without finishing the
 * activity.
 */
package com.garmerex.game.adis.ads;

import android.view.View;

class ExitDialogNoListener implements View.OnClickListener {
	
	final ExitDialogView owner;

	ExitDialogNoListener(ExitDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dismissWithEvent("no", false);
	}
}
