/*
 * Closes the owning window without opening the market. closeAd records the close when an ad
 * address is set, then the tap is logged.
 */
package com.garmerex.game.adis.ads;

import android.view.View;

import com.garmerex.game.adis.util.AdLog;

class CloseClickListener implements View.OnClickListener {
	final AdDialog owner; // 外部类的对象引用

	CloseClickListener(AdDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.closeAd("close", false); // 关闭广告界面
		owner.dismiss();
		AdLog.log("Ads.More", "Close Button Click"); // 记录日志
	}
	
}
