/*
 * Animation callback for the full-screen ad that, when the animation ends, finishes the activity
 * with the "back" event and a false flag; start and repeat do nothing.
 */
package com.garmerex.game.adis.ui;

import android.view.animation.Animation;

import com.garmerex.game.adis.util.AdParams;

class BackAnimListener implements Animation.AnimationListener {
    final FullScreenAdActivity adActivity;

    BackAnimListener(final FullScreenAdActivity adScreenAdActivity) {
        adActivity = adScreenAdActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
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
