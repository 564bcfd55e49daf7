/*
 * Holds five shared enter and exit animations, paired by index. The static block gives each a 300
 * ms duration and indexes both arrays by enterAnimations.length, so the two arrays must keep the
 * same length. The Animation objects are static and shared, so a listener set on one stays until
 * the next user replaces it.
 */
package com.garmerex.game.adis.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Enter and exit animations of the ad windows, in pairs by index; index 0 is a plain fade.
 */
public class AnimationPresets {
	private static final int REL = Animation.RELATIVE_TO_SELF;

	public static Animation[] enterAnimations = {
			new AlphaAnimation(0f, 1f),
			new ScaleAnimation(0f, 1f, 0f, 1f, REL, 0.5f, REL, 0.5f),
			new TranslateAnimation(REL, 0f, REL, 0f, REL, -1f, REL, 0f),
			new TranslateAnimation(REL, -1f, REL, 0f, REL, 0f, REL, 0f),
			new RotateAnimation(-90f, 0f, REL, 0.5f, REL, 0.5f) };

	public static Animation[] exitAnimations = {
			new AlphaAnimation(1f, 0f),
			new ScaleAnimation(1f, 0f, 1f, 0f, REL, 0.5f, REL, 0.5f),
			new TranslateAnimation(REL, 0f, REL, 0f, REL, 0f, REL, -1f),
			new TranslateAnimation(REL, 0f, REL, 1f, REL, 0f, REL, 0f),
			new RotateAnimation(0f, 90f, REL, 0.5f, REL, 0.5f) };

	static {
		for (int i = 0; i < enterAnimations.length; i++) {
			enterAnimations[i].setDuration(300);
			exitAnimations[i].setDuration(300);
		}
	}
}
