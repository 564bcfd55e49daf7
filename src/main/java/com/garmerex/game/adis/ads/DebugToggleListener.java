/*
 * Counts taps on the title bar. Every tenth tap, at 10, 20 and so on, flips the app's debug mode
 * and shows the new state, but only when the debug constant allows it. The count lives in this
 * listener.
 */
package com.garmerex.game.adis.ads;

import android.view.View;
import android.widget.Toast;

import com.garmerex.game.adis.AdConstants;
import com.garmerex.game.adis.AppConfig;

class DebugToggleListener implements View.OnClickListener {
	final MoreAdWindow owner; 
	private int clickCount;
	DebugToggleListener(MoreAdWindow moreadwindow) {
		owner = moreadwindow;
		clickCount = 0;
	}
	@Override
	public void onClick(View v) {
		clickCount++;
		if (clickCount % 10 == 0) {
			if (AdConstants.DEBUG_ENABLED) {
				boolean isDebug = AppConfig.isDebugMode();
				AppConfig.setDebugMode(!isDebug);
				Toast.makeText(owner.activity,
						"debug mode is:" + !isDebug, Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
