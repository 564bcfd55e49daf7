/*
 * Builds the flame and lightning animations lazily, at 0.05 s per frame, from the effect atlas,
 * and caches them; RayEffect asks for both on every draw. A dispose listener clears both caches,
 * so they are rebuilt from the reloaded atlas.
 */
package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DisposeListener;

public class SpecialAnimations
    implements DisposeListener
{
    /**
     * This runs once, when the class is first initialised, such as on the first getter call, so
     * the listener is in place before anything is cached.
     */
    static
    {
        Assets.addDisposeListener(new SpecialAnimations());
    }
    
    
    private static Animation flameAnimation;
    private static Animation lightningAnimation;
    
    
    public static Animation getFlameAnimation()
    {
        if (flameAnimation == null)
        {
            flameAnimation = new Animation(0.05f,
                Assets.getEffectAtlas().findRegions("effect_flame"));
        }
        
        return flameAnimation;
    }
    
    
    public static Animation getLightningAnimation()
    {
        if (lightningAnimation == null)
        {
            lightningAnimation = new Animation(0.05f,
                Assets.getEffectAtlas().findRegions("effect_lightningx"));
        }
        
        return lightningAnimation;
    }
    
    
    @Override
    public void onDispose()
    {
        flameAnimation = null;
        lightningAnimation = null;
    }
    
}
