/*
 * Handles taps on the more-games bar shown in place of a missing banner: opens the more-apps
 * screen, then dismisses with event "more".
 */
package com.garmerex.game.adis.ads;

import android.view.View;

import com.garmerex.game.adis.AdManager;

class ExitDialogMoreGamesBarListener implements View.OnClickListener {
	
	final ExitDialogView owner;

	ExitDialogMoreGamesBarListener(ExitDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		AdManager.showMoreApps(owner.activity);
		owner.dismissWithEvent("more", false);
	}
}
