/*
 * Click handler for the market button. It logs the current adItem, then passes the activity and
 * that item to the application's onAdClick, which decides what the click does.
 */
package com.garmerex.game.adis.ui;

import android.view.View;

import com.garmerex.game.adis.ApplicationListener;
import com.garmerex.game.adis.util.AdLog;

/**
 * Reports the activity's adItem to the application. The field is read when the click happens, not
 * when the listener is built.
 */
class MarketClickListener implements View.OnClickListener {
    final FullScreenAdActivity adActivity;
    private final ApplicationListener app;

    MarketClickListener(final FullScreenAdActivity adScreenAdActivity, final ApplicationListener application) {
        adActivity = adScreenAdActivity;
        app = application;
    }

    @Override
    public void onClick(View v) {
        AdLog.log("Ads.FullScreen", "click:" + adActivity.adItem);
        app.onAdClick(adActivity, adActivity.adItem);
    }
}
