/*
 * Builds the explosion animation lazily, at 0.05 s per frame, from the effect atlas regions named
 * "explosion", and caches it. An instance is registered as a dispose listener when the class
 * loads; it clears the cache, so the next call rebuilds the animation from the reloaded atlas.
 */
package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DisposeListener;

class ExplosionAnimations
    implements DisposeListener
{
    static
    {
        Assets.addDisposeListener(new ExplosionAnimations());
    }
    
    
    private ExplosionAnimations()
    {
    }
    
    private static Animation explosionAnimation;
    
    
    public static Animation getExplosionAnimation()
    {
        if (explosionAnimation == null)
            explosionAnimation = new Animation(0.05f, Assets.getEffectAtlas().findRegions("explosion"));
        
        return explosionAnimation;
    }
    
    
    @Override
    public void onDispose()
    {
        explosionAnimation=null;
       
    }
    
}
