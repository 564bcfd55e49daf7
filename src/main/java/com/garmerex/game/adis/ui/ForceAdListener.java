/*
 * Listener for the activity's interstitial ad that logs each callback and, once the ad has loaded,
 * shows it and records that it was shown.
 */
package com.garmerex.game.adis.ui;

import com.garmerex.game.adis.AppConfig;
import com.garmerex.game.adis.ApplicationListener;
import com.garmerex.game.adis.util.AdLog;
import com.google.android.gms.ads.AdListener;
import com.umeng.analytics.MobclickAgent;

class ForceAdListener extends AdListener {
    final FullScreenAdActivity adActivity;

    ForceAdListener(final FullScreenAdActivity adScreenAdActivity) {
        adActivity = adScreenAdActivity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AdLog.log("Ads.adForceRequest", "tmp onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdLog.log("Ads.adForceRequest", "tmp onAdFailedToLoad");
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        AdLog.log("Ads.adForceRequest", "tmp onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdLog.log("Ads.adForceRequest", "tmp onAdLoaded");
        // Shows only if the interstitial reports loaded; then sends the Umeng event "giad_event"
        // with the value app.getConfig returns for "giad", and saves the current time through
        // AppConfig.saveAdShowTime.
        if (adActivity.interstitial.isLoaded()) {
            adActivity.interstitial.show();
            // The application object must be an ApplicationListener, or this cast throws.
            ApplicationListener app = (ApplicationListener) adActivity.getApplication();
            MobclickAgent.onEvent(adActivity, "giad_event", app.getConfig("giad", "giad"));
            AppConfig.saveAdShowTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AdLog.log("Ads.adForceRequest", "tmp onAdOpened");
    }
}
