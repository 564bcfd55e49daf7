/*
 * Starts the full-screen notification ad intent from the stored activity and logs it;
 * handleNotificationIntent posts it on AdManager's handler with a 1500 ms delay.
 */
package com.garmerex.game.adis;

import android.app.Activity;
import android.content.Intent;

import com.garmerex.game.adis.util.AdLog;

class NotificationIntentRunnable implements Runnable {

	private final Activity activity;
	private final Intent intent;

	NotificationIntentRunnable(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run() {
		activity.startActivity(intent);				
		AdLog.log("LaunchIntent", "start notification adview:" + intent);
	}

}
