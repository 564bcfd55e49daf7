/*
 * Holds the looping animations that the board's effect drawers share, each built on first request
 * from the game atlas and kept in a static field so every drawer gets the same instance. The
 * static initializer registers one instance with Assets as a dispose listener. onDispose nulls
 * every field, so the next getter call rebuilds from the current atlas instead of returning frames
 * taken from a disposed one.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DisposeListener;

class EffectAnimations implements DisposeListener {

    static {
        Assets.addDisposeListener(new EffectAnimations());
    }

    private static Animation flameAnimation;
    private static Animation lightningAnimation;
    private static Animation gemBoomAnimation;
    private static Animation clockAnimation;
    private static Animation object1Animation;
    private static Animation object2Animation;

    /**
     * Private, so the only instance is the one made for the listener registration.
     */
    private EffectAnimations() {
    }

    public static Animation getClockAnimation() {
        if (clockAnimation == null) {
            // 0.1 seconds per frame with LOOP, so the frame index wraps: with 10 frames, a
            // stateTime of 1.25 lands on frame 2.
            clockAnimation = new Animation(0.1f, Assets.getGameAtlas().findRegions("clock_minute"), Animation.LOOP);
        }
        return clockAnimation;
    }

    public static Animation getGemBoomAnimation() {
        if (gemBoomAnimation == null) {
            gemBoomAnimation = new Animation(0.2f, Assets.getGameAtlas().findRegions("gem_boom"), Animation.LOOP);
        }
        return gemBoomAnimation;
    }

    public static Animation getFlameAnimation() {
        if (flameAnimation == null) {
            flameAnimation = new Animation(0.1f, Assets.getGameAtlas().findRegions("flame_fx"), Animation.LOOP);
        }
        return flameAnimation;
    }

    public static Animation getLightningAnimation() {
        if (lightningAnimation == null) {
            lightningAnimation = new Animation(0.15f, Assets.getGameAtlas().findRegions("lightning_fx"), Animation.LOOP);
        }
        return lightningAnimation;
    }

    public static Animation getObject1Animation() {
        if (object1Animation == null) {
            object1Animation = new Animation(0.3f, Assets.getGameAtlas().findRegions("object1_fx"), Animation.LOOP);
        }
        return object1Animation;
    }

    public static Animation getObject2Animation() {
        if (object2Animation == null) {
            object2Animation = new Animation(0.08f, Assets.getGameAtlas().findRegions("object2_fx"), Animation.LOOP);
        }
        return object2Animation;
    }

    @Override
    public void onDispose() {
        flameAnimation = null;
        lightningAnimation = null;
        gemBoomAnimation = null;
        clockAnimation = null;
        object1Animation = null;
        object2Animation = null;
    }
}
