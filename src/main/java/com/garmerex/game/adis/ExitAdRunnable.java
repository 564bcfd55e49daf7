/*
 * Task that runs the exit flow on one activity; showExitAd reports whether a dialog opened. With a
 * null listener, a refused dialog leads to nothing at all.
 */
package com.garmerex.game.adis;

import android.app.Activity;

import com.garmerex.game.adis.ads.ExitConfirmListener;
import com.garmerex.game.adis.ads.ExitDialog;

class ExitAdRunnable implements Runnable {

	private final Activity activity;
	private final ExitConfirmListener listener;

	ExitAdRunnable(Activity activity, ExitConfirmListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		// The exit dialog tells the listener on yes; when none can show, the listener is told at once.
		if (!ExitDialog.showExitAd(activity, listener) && listener != null) {
			listener.onConfirmExit();
		}
	}

}
