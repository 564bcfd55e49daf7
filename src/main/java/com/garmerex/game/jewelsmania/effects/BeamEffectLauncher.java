/*
 * Launches a hyperspace beam and holds the static data its particles share. launchBeam takes a
 * pooled GemSparkAction, starts it with the two gems and the spread flag, and puts it on the
 * trigger gem's board so it runs with the board's actions, then plays a sound. Each curve in paths
 * starts at (0, 0) and ends on the x axis at the matching pathLengths entry.
 */
package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.curve.Curve;

@SuppressWarnings("unchecked")
class BeamEffectLauncher
{
    /**
     * pathLengths[i] equals the end x of paths[i]; keep both arrays in step.
     */
    static float[] pathLengths = new float[]{
        83.49f, 121.04f, 267.88f, 325f, 332.21f, 429.28f
    };
    
    
    /**
     * Shared ParticleData pool: ParticleBurst takes an entry for each particle it spawns and
     * returns it when the particle dies or the burst is reset.
     */
    static Pool<ParticleData> particlePool;
    
    static Curve[] paths
        = new Curve[]{
        Curve.quadratic(0, 0, 35.32f, 64.17f, 83.49f, 0),
        Curve.quadratic(0, 0, 52.26f, 9.71f, 121.04f, 0),
        Curve.quadratic(0, 0, 84.53f, -132.21f, 267.88f, 0),
        Curve.cubic(0, 0, 135f, 129f, 187.31f, -135.46f, 325f, 0),
        Curve.cubic(0, 0, 199.86f, -52.03f, 217.12f, 73.39f, 332.21f, 0),
        Curve.cubic(0, 0, 186.71f, -195.04f, 202.98f, 234.66f, 429.28f, 0)
        };
    
    
    static
    {
        // 1024 is both the starting capacity and the cap; libGDX Pool drops freed objects once it
        // already holds that many.
        particlePool = new ParticlePool(1024);
    }
    
    
    public static void launchBeam(Gem trigger, Gem other, boolean spreadBonus)
    {
        // Actions.action takes a pooled instance, so every field the beam needs comes from start,
        // not from a constructor.
        GemSparkAction action = Actions.action(GemSparkAction.class);
        action.start(trigger, other, spreadBonus);
        
        trigger.getBoard().addAction(action);
        SoundPlayer.playSound(55);
    }
}
