/*
 * Moves a delayed handler post onto the activity's UI thread; showLaunchAd uses it for the delayed
 * launch ad.
 */
package com.garmerex.game.adis;

import android.app.Activity;

class DelayedRunnable implements Runnable {

		private final Activity activity;
		private final Runnable runnable;

		DelayedRunnable(Activity activity, Runnable runnable) {
			this.activity = activity;
			this.runnable = runnable;
		}

		@Override
		public void run() {
			activity.runOnUiThread(runnable);
		}
	}
