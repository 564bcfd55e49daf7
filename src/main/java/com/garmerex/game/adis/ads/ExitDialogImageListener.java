/*
 * Dismisses the exit dialog with event "img" on a promo image tap; it is the only handler passing
 * true.
 */
package com.garmerex.game.adis.ads;

import android.view.View;

class ExitDialogImageListener implements View.OnClickListener {
	
	final ExitDialogView owner;

	ExitDialogImageListener(ExitDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dismissWithEvent("img", true);
	}
}
