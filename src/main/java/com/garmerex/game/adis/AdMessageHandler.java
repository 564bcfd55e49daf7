package com.garmerex.game.adis;

import android.os.Handler;
import android.os.Message;

import com.garmerex.game.adis.util.AdLog;
import com.google.android.gms.ads.AdRequest;

import java.util.Map;

/**
 * this is a message handler
 * 
 */
class AdMessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {

		// Loads only from -1. Setting 0 first stops repeated messages from sending parallel
		// requests. Nothing loads while interstitialAd is gone (after the app's exit).
		if (msg.what == AdManager.MSG_LOAD_INTERSTITIAL) {
			
			AdLog.log("Ads.RequestThread", Thread.currentThread().getName() + "-Admob interstitialAdLoadedStatus: " + AdManager.interstitialLoadedStatus);

			if (AdManager.interstitialLoadedStatus == -1 && AdManager.interstitialAd != null) {
				AdManager.interstitialLoadedStatus = 0;
				AdRequest.Builder builder = new AdRequest.Builder();
				if (AppConfig.isDebug()) {
					builder.addTestDevice("4D86790FE2F47CE984C7F35C815A1815");
				}
				AdRequest request = builder.build();
				AdManager.interstitialAd.loadAd(request);
			}
		}

		if (msg.what == AdManager.MSG_CALLBACK) {
			// obj is the [application, data] array built by sendCallbackDelayed.
			ApplicationListener application = (ApplicationListener) ((Object[]) msg.obj)[0];
			final Map data = (Map) ((Object[])msg.obj)[1];
			application.getCallback().onCallback(false,
					data);    		
        }

		
		

		super.handleMessage(msg);
	}

}
