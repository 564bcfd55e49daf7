/*
 * Routes the banner's message codes to its methods on the handler's thread: start begins
 * visibility polling, stop cancels the timers and clears the views, refresh calls onRefresh, and
 * show makes the banner visible through AdManager.
 */
package com.garmerex.game.adis.ads;

import android.os.Handler;
import android.os.Message;

import com.garmerex.game.adis.AdManager;

class BannerHandler extends Handler {
    final AdBannerView banner;

    BannerHandler(AdBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        if ( msg.what == AdBannerView.MSG_START ) {
            banner.startVisibilityTimer();
        }

        if ( msg.what == AdBannerView.MSG_STOP ) {
            banner.stopTimers();
        }

        if ( msg.what == AdBannerView.MSG_REFRESH ) {
            banner.onRefresh();
        }

        if ( msg.what == AdBannerView.MSG_SHOW ) {
            AdManager.setBannerVisible(true);
        }

        super.handleMessage(msg);
    }
}
