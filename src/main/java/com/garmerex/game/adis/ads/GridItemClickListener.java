/*
 * Handles a tap on grid cell i. It picks slot i + 1 of the owner's package names and closes with
 * the market step. If that slot never loaded, the null address makes closeAd only dismiss.
 */
package com.garmerex.game.adis.ads;

import android.view.View;

import com.garmerex.game.adis.util.AdLog;

class GridItemClickListener implements View.OnClickListener {
	final MoreAdWindow owner; // 外部类的对象引用

	private final int index; // 网格索引

	GridItemClickListener(MoreAdWindow moreadwindow, int i) {
		owner = moreadwindow;
		index = i;
	}

	@Override
	public void onClick(View v) {
		owner.adUrl = owner.adNames[index + 1]; // 网格图片索引+1，因为0位置是主图
		AdLog.log("Ads.More", "grid[" + index + "]=" + owner.adUrl); // 记录日志
		owner.closeAd("grid[" + index + "]", true); // 关闭广告界面
	}
	
}
