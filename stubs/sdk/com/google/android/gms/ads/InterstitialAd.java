// Stand-in for the AdMob SDK's InterstitialAd for a network with no ad to give: loadAd reports a failed load to the
// listener on the main thread, isLoaded stays false, and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Unlike AdMob, no ad is requested.
	 */
	public void loadAd(AdRequest request) {
		Log.i("AdMob", "InterstitialAd loadAd " + adUnitId + ": no fill");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adListener != null) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	/**
	 * Always false here, so a caller that checks this never reaches show.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
		Log.i("AdMob", "InterstitialAd show " + adUnitId + ": not loaded");
	}
}
