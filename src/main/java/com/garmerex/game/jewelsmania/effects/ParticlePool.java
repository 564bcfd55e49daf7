/*
 * A ParticleData pool whose starting capacity equals its maximum; newObject goes through
 * createParticle, which builds a new instance.
 */
package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.utils.Pool;

class ParticlePool
    extends Pool<ParticleData>
{
    ParticlePool(int maxCount)
    {
        super(maxCount, maxCount);
    }
    
    
    protected ParticleData createParticle()
    {
        return new ParticleData();
    }
    
    
    @Override
    protected ParticleData newObject()
    {
        return createParticle();
    }
}
