/*
 * Animation callback that, when the hide animation ends, sets the activity's root layout to GONE
 * and then finishes with the "back" event and a false flag; start and repeat are ignored.
 */
package com.garmerex.game.adis.ui;

import android.view.View;
import android.view.animation.Animation;

import com.garmerex.game.adis.util.AdParams;

class HideAnimListener implements Animation.AnimationListener {
    final FullScreenAdActivity adActivity;

    HideAnimListener(FullScreenAdActivity fullScreenAdActivity) {
        adActivity = fullScreenAdActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        adActivity.rootLayout.setVisibility(View.GONE);
        // 关闭activity，返回程序
        adActivity.finishWithEvent(AdParams.valueBack, false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
