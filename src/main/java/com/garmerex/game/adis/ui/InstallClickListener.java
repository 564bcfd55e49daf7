package com.garmerex.game.adis.ui;

import android.view.View;

import com.garmerex.game.adis.ApplicationListener;
import com.garmerex.game.adis.data.AppInfo;
import com.garmerex.game.adis.util.AdLog;

/**
 * Unlike MarketClickListener, this reports the AppInfo captured at construction, so later changes to
 * the activity's adItem do not affect it.
 */
class InstallClickListener implements View.OnClickListener {
    final FullScreenAdActivity adActivity;
    private final AppInfo ad;
    private final ApplicationListener listener;

    InstallClickListener(final FullScreenAdActivity adScreenAdActivity, AppInfo ad, ApplicationListener listener) {
        adActivity = adScreenAdActivity;
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        AdLog.log("Ads.FullScreen", "click:" + ad);
        listener.onAdClick(adActivity, ad);
    }
}
