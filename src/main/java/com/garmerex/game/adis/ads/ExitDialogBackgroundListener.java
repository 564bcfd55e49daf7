/*
 * Counts taps on the exit dialog's background in this listener instance. Taps 10, 20, 30 and so on
 * dismiss it with event "bg" and, if AdConstants.debugSwitchEnabled is set, toggle debug mode.
 */
package com.garmerex.game.adis.ads;

import android.view.View;

import com.garmerex.game.adis.AdConstants;
import com.garmerex.game.adis.AppConfig;

class ExitDialogBackgroundListener implements View.OnClickListener {
	
	final ExitDialogView owner;

	ExitDialogBackgroundListener(ExitDialogView owner) {
		this.owner = owner;
	}

	private int clickCount = 0;
	
	@Override
	public void onClick(View view) {
		clickCount++;
		if (clickCount % 10 == 0) {
			owner.dismissWithEvent("bg", false);
			if (AdConstants.debugSwitchEnabled) {
				AppConfig.setDebugMode(!AppConfig.isDebugMode());
			}
		}
	}		
}
