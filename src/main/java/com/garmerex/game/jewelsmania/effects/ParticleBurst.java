/*
 * A pooled actor that emits particles along a curve. While elapsed has not passed duration, it
 * spawns about 350 particles per second at the current point of path; that point is scaled by
 * radius, rotated by angle and drawn relative to the actor's position. It ages every particle and
 * returns dead ones to the shared pool in BeamEffectLauncher. When the duration is over and no
 * particle is left, it removes itself and frees itself to Pools. loadRegions must run before draw,
 * because reset clears both regions.
 */
package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.curve.Curve;

@SuppressWarnings("unchecked")
class ParticleBurst
    extends Actor
    implements Poolable
{
    /**
     * The array is unordered (false), so removeIndex moves the last element into the hole instead
     * of shifting the rest.
     */
    Array<ParticleData> particles = new Array<ParticleData>(false, 128, ParticleData.class);
    
    Curve path;
    float radius;
    float angle;
    
    private float elapsed;
    float duration;
    
    private int spawnedCount;
    
    private TextureRegion dotRegion;
    private TextureRegion sparkRegion;
    
    
    private ParticleBurst()
    {
    }
    
    
    private void spawnParticles()
    {
        // The goal is the total count owed so far, not a per-frame count: at elapsed 0.1 it is 35,
        // so a long frame catches up by spawning the whole shortfall in one batch around the same
        // curve point.
        int goal = (int)(350 * elapsed);
        if (spawnedCount >= goal)
            return;
        
        // The parameter elapsed / duration stays in 0..1 because act calls this only while elapsed
        // <= duration; rotate takes degrees.
        Vector2 start = path.pointAt(elapsed / duration);
        start.mul(radius).rotate(angle);
        
        do
        {
            ParticleData data = BeamEffectLauncher.particlePool.obtain();
            
            // offsetX and offsetY place the particle relative to the actor.
            data.offsetX = start.x + MathUtils.random(-5f, 5f);
            data.offsetY = start.y + MathUtils.random(-5f, 5f);
            // random(2) returns 0, 1 or 2, so about a third of the particles are dots (kind 0) and
            // two thirds are sparks.
            data.kind = (MathUtils.random(2) == 0) ? 0 : 1;
            
            // Age starts slightly negative, hiding the particle for up to 0.05 s, and the particle
            // dies after 0.2 to 0.5 s.
            data.age = -MathUtils.random(0.05f);
            data.lifetime = 0.2f + MathUtils.random(0.3f);
            
            // random(100) covers 0..100 inclusive, so about 2 particles in 101 become strays:
            // jittered a further ±20, living 0.5 to 1.0 s in total, and always dots.
            if (MathUtils.random(100) < 2)
            {
                data.offsetX += MathUtils.random(-20f, 20f);
                data.offsetY += MathUtils.random(-20f, 20f);
                data.lifetime += MathUtils.random(0.3f, 0.5f);
                data.kind = 0;
            }
            
            particles.add(data);
        }
        while (++spawnedCount < goal);
    }
    
    
    public void loadRegions()
    {
        dotRegion = Assets.getEffectAtlas().findRegion("hyper_particle", 0);
        sparkRegion = Assets.getEffectAtlas().findRegion("hyper_particle", 1);
    }
    
    
    @Override
    public void act(float delta)
    {
        super.act(delta);
        
        for (int i = 0, n = particles.size; i < n; ++i)
        {
            ParticleData data = particles.get(i);
            data.age += delta;
            
            if (data.age >= data.lifetime)
            {
                // Unordered removal moves the last particle into slot i, so i and n step back to
                // age that particle in the same pass.
                particles.removeIndex(i);
                --i;
                --n;
                BeamEffectLauncher.particlePool.free(data);
            }
        }
        
        if (elapsed <= duration)
            elapsed += delta;
        
        // The second check sees the just-advanced elapsed, so spawning stops on the frame that
        // passes duration; the burst then waits until its last particle has died.
        if (elapsed <= duration)
            spawnParticles();
        else if (particles.size <= 0)
        {
            remove();
            Pools.free(this);
        }
    }
    
    
    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {
        float x = getX();
        float y = getY();
        
        for (int i = 0, n = particles.size; i < n; ++i)
        {
            ParticleData data = particles.get(i);
            if (data.age < 0)
                continue;
            
            // Kind 0 draws a 36x36 dot region and kind 1 a 4x4 spark region, each centred on the
            // particle's offset.
            if (data.kind == 0)
                batch.draw(dotRegion, x + data.offsetX - 18, y + data.offsetY - 18, 36, 36);
            else
                batch.draw(sparkRegion, x + data.offsetX - 2, y + data.offsetY - 2, 4, 4);
        }
    }
    
    
    @Override
    public void reset()
    {
        // Particles still alive when the burst is freed go back to the shared pool; path, radius,
        // angle and duration are not touched here.
        for (int i = 0, size = particles.size; i < size; ++i)
            BeamEffectLauncher.particlePool.free(particles.get(i));
        
        particles.clear();
        dotRegion = null;
        sparkRegion = null;
        
        elapsed = 0;
        spawnedCount = 0;
    }
}
