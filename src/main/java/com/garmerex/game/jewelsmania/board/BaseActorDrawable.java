/*
 * Base for pooled objects that paint one Gem: actor must be set before init loads regions, then
 * draw paints them each frame, and reset clears actor so the object can be reused for another gem.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;

public abstract class BaseActorDrawable implements Poolable {

    public Gem actor;

    public abstract void init();

    public abstract void draw(SpriteBatch batch);

    /**
     * Subclasses pass offsets such as 0,0 with a 60 by 60 size, so x and y are read against actor
     * rather than the screen.
     */
    protected void drawRegion(SpriteBatch batch, TextureRegion region, float x, float y, float w, float h) {
        SpriteRenderer.drawOnActor(batch, actor, region, x, y, w, h);
    }

    protected void drawRegionRotated(SpriteBatch batch, TextureRegion region, float x, float y, float
            w, float h, float angle) {
        SpriteRenderer.drawOnActorRotated(batch, actor, region, x, y, w, h, angle);
    }

    @Override
    public void reset() {
        actor = null;
    }
}
