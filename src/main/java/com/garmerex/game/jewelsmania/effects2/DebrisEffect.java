/*
 * Throws a pooled image fragment across the board on layer 0, pulled downward and spinning, until
 * it leaves the screen. The short spawn draws a random launch speed and spin and passes them to
 * the full spawn, which fills a pooled instance. act moves and rotates the piece each frame and
 * frees it to the pool once it is off screen.
 */
package com.garmerex.game.jewelsmania.effects2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.physics.Kinematics;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;
import com.garmerex.game.jewelsmania.screen.BoardStage;

public class DebrisEffect extends Actor implements Poolable {
    private TextureRegion region;
    private float radius;
    private float velocityX;
    private float velocityY;
    private float spin;

    public static void spawn(TextureRegion region, float x, float y) {
        // MathUtils.random with int bounds includes both ends, so horizontal speed is -320 to 320,
        // vertical speed is -240 to 640 (biased upward), and spin is -900 to 900 degrees per
        // second.
        float velocityX = MathUtils.random(-320, 320);
        float velocityY = MathUtils.random(-240, 640);
        float spin = MathUtils.random(-900, 900);
        spawn(region, x, y, velocityX, velocityY, spin);
    }

    public static void spawn(TextureRegion region, float x, float y,
        float velocityX, float velocityY, float spin) {
        DebrisEffect fx = Pools.obtain(DebrisEffect.class);
        fx.setX(x);
        fx.setY(y);
        fx.setVelocity(velocityX, velocityY, spin);
        fx.setRegion(region);
        BoardStage.current().addToLayer(fx, 0);
    }

    public void setVelocity(float velocityX, float velocityY, float spin) {
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.spin = spin;
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
        int width = region.getRegionWidth();
        int height = region.getRegionHeight();
        // The full diagonal is used as the off-screen margin; a 30 by 40 region gives 50.
        this.radius = (float)Math.sqrt(width * width + height * height);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        translate(Kinematics.product(velocityX, delta),
                Kinematics.displacement(velocityY, -1920, delta));
        // Velocity is updated after the move, so this frame's displacement starts from the
        // velocity the frame began with; -1920 is the vertical pull passed to both calls.
        velocityY = Kinematics.valueAfter(velocityY, -1920, delta);

        rotate(spin * delta);

        // There is no top bound, so a piece flying upward stays until it leaves through either
        // side or the bottom; 480 is taken as the right edge.
        if (getX() < -radius || getX() > 480 + radius || getY() < -radius) {
            remove();
            Pools.free(this);
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        SpriteRenderer.drawRotated(batch, region, getX(), getY(), getRotation());
    }

    @Override
    public void reset() {
        // Only the region is cleared; the spawn path sets position, velocity, spin and region
        // again.
        region = null;
    }
}
