/*
 * Runs on the refresh timer's thread, reloading ad data when the banner asks for it and posting
 * MSG_REFRESH only if loading reports success.
 */
package com.garmerex.game.adis.ads;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final AdBannerView banner;

    RefreshTask(AdBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        if ( banner.shouldRefresh() ) {
            if ( banner.loadAdData() ) {
                banner.handler.sendEmptyMessage(AdBannerView.MSG_REFRESH);
            }
        }
    }
}
