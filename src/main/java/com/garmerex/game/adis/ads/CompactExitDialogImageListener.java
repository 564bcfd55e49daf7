/*
 * Dismisses the compact exit dialog with event "img" when the promo image is tapped; unlike the
 * dialog's other handlers, it passes true.
 */
package com.garmerex.game.adis.ads;

import android.view.View;

class CompactExitDialogImageListener implements View.OnClickListener {
	
	final CompactExitDialogView owner;

	CompactExitDialogImageListener(CompactExitDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dismissWithEvent("img", true);
	}
}
