/*
 * A pooled actor that draws a flame frame at its point and lightning strips in each enabled
 * direction, each strip cut short at the edges of a 480-unit square that starts at 0. It removes
 * itself and returns to Pools 0.55 s after setup.
 */
package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;

public class RayEffect
    extends Actor
{
    private boolean drawLeft;
    private boolean drawRight;
    private boolean drawUp;
    private boolean drawDown;
    
    /**
     * A scratch region, repointed at part of the current lightning frame for each strip.
     */
    private final TextureRegion region = new TextureRegion();
    private int leftLength;
    private int rightLength;
    private int upLength;
    private int downLength;
    private float elapsed;
    private Gem gem;
    
    
    /**
     * Called by spawners to initialize settings.
     */
    public void setup(float x, float y,
        boolean left, boolean right,
        boolean up, boolean down,
        Gem trigger)
    {
        setX(x);
        setY(y);
        
        // Each length is the distance from the point to that edge of the square: at x = 90, the
        // left length is 90 and the right length is 390.
        leftLength = Math.round(x - 0f);
        rightLength = Math.round(480f - x - 0f);
        upLength = Math.round(480f - y - 0f);
        downLength = Math.round(y - 0f);
        
        drawLeft = left;
        drawRight = right;
        drawUp = up;
        drawDown = down;
        
        elapsed = 0;
        gem = trigger;
    }
    
    
    @Override
    public void act(float delta)
    {
        super.act(delta);
        
        elapsed += delta;
        if (elapsed > 0.55f)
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
        
        Animation flame = SpecialAnimations.getFlameAnimation();
        SpriteRenderer.drawAt(batch, flame.getKeyFrame(elapsed), x, y);
        
        Animation glow = SpecialAnimations.getLightningAnimation();
        TextureRegion rawRegion = glow.getKeyFrame(elapsed);
        
        int w = rawRegion.getRegionWidth();
        int h = rawRegion.getRegionHeight();
        // A negative half width: adding it to x centres the strip on x, and its negation is the
        // rotation origin's x.
        float hw = -w / 2f;
        
        if (drawUp)
        {
            // The strip keeps only partialHeight rows of the frame, so a point 60 units from the
            // top edge with a 200-row frame draws a 60-row strip.
            int partialHeight = Math.min(upLength, h);
            region.setRegion(rawRegion, 0, h - partialHeight, w, partialHeight);
            batch.draw(region, x + hw, y + 0, w, partialHeight);
        }
        
        if (drawLeft)
        {
            int partialHeight = Math.min(leftLength, h);
            region.setRegion(rawRegion, 0, h - partialHeight, w, partialHeight);
            // The other directions reuse the upward strip, rotated about its bottom centre: 90
            // degrees counterclockwise points it left, 180 points it down and -90 points it right.
            batch.draw(region, x + hw, y + 0, -hw, 0, w, partialHeight, 1, 1, 90);
        }
        
        if (drawDown)
        {
            int partialHeight = Math.min(downLength, h);
            region.setRegion(rawRegion, 0, h - partialHeight, w, partialHeight);
            batch.draw(region, x + hw, y + 0, -hw, 0, w, partialHeight, 1, 1, 180);
        }
        
        if (drawRight)
        {
            int partialHeight = Math.min(rightLength, h);
            region.setRegion(rawRegion, 0, h - partialHeight, w, partialHeight);
            batch.draw(region, x + hw, y + 0, -hw, 0, w, partialHeight, 1, 1, -90);
        }
        
        // The scratch region drops its texture after each draw; the next draw sets it again from
        // the current frame.
        region.setTexture(null);
    }
}
