/*
 * Draws the hyper picture over two glow layers that spin in opposite directions and pulse in size
 * and opacity. All of this is driven by a clock that adds each frame's delta time. Each layer's
 * alpha multiplies the batch's alpha, and the picture is drawn last with the colour first read
 * from the batch.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;

public class HyperEffectActor extends BaseActorDrawable {

    private TextureRegion hyperRegion;
    private TextureRegion hyperFx1Region;
    private TextureRegion hyperFx2Region;

    private float stateTime;

    @Override
    public void init() {
        TextureAtlas atlas = Assets.getGameAtlas();
        hyperRegion = atlas.findRegion("hyper");
        hyperFx1Region = atlas.findRegion("hyper_fx1");
        hyperFx2Region = atlas.findRegion("hyper_fx2");
    }

    @Override
    public void draw(SpriteBatch batch) {
        stateTime += Gdx.graphics.getDeltaTime();
        //Fx1 rotation, alpha and scale:
        float fx1Rotation = -43 * stateTime;
        // sin runs from -1 to 1, so sqrt(1 + sin) runs from 0 to about 1.41 and the alpha from 0.6
        // to about 0.88. At stateTime 0 it is 0.6 + 0.4 * 0.5 = 0.8.
        float fx1Alpha = 0.6f + 0.4f * (float) (0.5 * Math.sqrt(1 + MathUtils.sin(2 * stateTime)));
        // Swings between 0.75 and 1.25, starting at 1.0 when stateTime is 0.
        float fx1Scale = 0.75f + 0.5f * 0.5f * (1f + MathUtils.sin(1.5f * stateTime));
        //Fx2 rotation, alpha and scale:
        float fx2Rotation = 32 * stateTime;
        // Runs from 0.5 to about 0.85. At stateTime 0 the cosine is 1, giving 0.5 + 0.5 * 0.707 =
        // about 0.85.
        float fx2Alpha = 0.5f + 0.5f * (float) (0.5 * Math.sqrt(1 + MathUtils.cos(2.5f * stateTime)));
        float fx2Scale = 0.75f + 0.5f * 0.5f * (1f + MathUtils.cos(2.5f * stateTime));
        //Render Fx1:
        Color color = batch.getColor();
        batch.setColor(color.r, color.g, color.b, fx1Alpha * color.a);
        SpriteRenderer.drawOnActorUniformScaled(batch, actor, hyperFx1Region, -5.5f, -23, 71, 106, fx1Scale, fx1Rotation);
        //Render Fx2:
        batch.setColor(color.r, color.g, color.b, color.a * fx2Alpha);
        SpriteRenderer.drawOnActorUniformScaled(batch, actor, hyperFx2Region, -23, -5.5f, 106, 71, fx2Scale, fx2Rotation);
        //Render Hyper picture
        batch.setColor(color);
        drawRegion(batch, hyperRegion, 0, 0, 60, 60);
    }

    @Override
    public void reset() {
        super.reset();
        hyperRegion = null;
        hyperFx1Region = null;
        hyperFx2Region = null;
        stateTime = 0;
    }
}
