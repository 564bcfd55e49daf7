/*
 * Forwards every click on the banner to onBannerClick of the AdBannerView it holds.
 */
package com.garmerex.game.adis.ads;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
	final AdBannerView banner;

	BannerClickListener(AdBannerView banner) {
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		banner.onBannerClick();
	}
}
