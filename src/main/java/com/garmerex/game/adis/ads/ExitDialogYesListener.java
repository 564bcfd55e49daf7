/*
 * Handles the yes button: dismisses with event "yes", then calls listener.onConfirmExit if a
 * listener is set, otherwise finishes the activity.
 */
package com.garmerex.game.adis.ads;

import android.view.View;

class ExitDialogYesListener implements View.OnClickListener {
	
	final ExitDialogView owner;

	ExitDialogYesListener(ExitDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dismissWithEvent("yes", false);
		if(owner.listener != null)	{
			owner.listener.onConfirmExit();
		} else {
			owner.activity.finish();
		}
	}
}
