/*
 * Handles a tap on the banner. It picks slot 0 of the owner's package names and closes with the
 * market step. If that slot is empty, closeAd only dismisses.
 */
package com.garmerex.game.adis.ads;

import android.view.View;

import com.garmerex.game.adis.util.AdLog;

class MainImageClickListener implements View.OnClickListener {
	final MoreAdWindow owner; // 外部类的对象引用

	MainImageClickListener(MoreAdWindow moreadwindow) {
		owner = moreadwindow;
	}

	@Override
	public void onClick(View v) {
		owner.adUrl = owner.adNames[0]; // 第一个索引固定为主图
		AdLog.log("Ads.More", "grid[main]=" + owner.adUrl); // 记录日志
		owner.closeAd("grid[main]", true); // 关闭广告界面
	}
	
}
