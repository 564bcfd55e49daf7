// Stand-in for the AdMob SDK's AdView: a plain empty View for a network that has no ad to give. Each loadAd tells
// the listener, on the main thread, that the load failed (no fill); after destroy it tells nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdListener adListener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	/**
	 * The size is ignored here, unlike AdMob, where it sets the banner's size.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Unlike AdMob, no ad is ever requested.
	 */
	public void loadAd(AdRequest request) {
		Log.i("AdMob", "AdView loadAd " + adUnitId + ": no fill");
		if (destroyed) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adListener != null && !destroyed) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	/**
	 * Only logs; AdMob pauses the view's ad activity.
	 */
	public void pause() {
		Log.i("AdMob", "AdView pause " + adUnitId);
	}

	public void resume() {
		Log.i("AdMob", "AdView resume " + adUnitId);
	}

	public void destroy() {
		destroyed = true;
		Log.i("AdMob", "AdView destroy " + adUnitId);
	}
}
