/*
 * A pooled 36x36 clock image that flies from a gem's centre to the fixed point (200, 700),
 * spinning 480 degrees over 0.7 s, then applies the game mode's reward through ModeTickAction and
 * removes itself. It is tinted each frame with the board stage's current highlight colour.
 */
package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.screen.BoardStage;
import com.garmerex.game.jewelsmania.actions.RemoveActorAction;
import com.garmerex.game.jewelsmania.screen.widget.TextureImage;

class ClockParticle
    extends TextureImage
    implements Poolable
{
    private ClockParticle()
    {
    }
    
    
    public void launch(float x, float y)
    {
        // Subtracting half the 36 size centres the image on (x, y); the origin of (18, 18) makes
        // the rotation turn it about that centre.
        setPosition(x - 18, y - 18);
        setSize(36, 36);
        setOrigin(18, 18);
        setFitToRegion(false);
        setRegion(Assets.getEffectAtlas().findRegion("clock_particle"));
        
        // The reward step runs only after the parallel move and spin finish, and RemoveActorAction
        // comes last, so the particle leaves the stage only after the reward has been applied.
        Action action = Actions.sequence(
            Actions.parallel(Actions.moveTo(200, 700, 0.7f, Interpolation.sine), Actions.rotateBy(480, 0.7f)),
            Actions.action(ModeTickAction.class),
            RemoveActorAction.obtain());
        
        addAction(action);
    }
    
    
    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {
        // The colour is set again on every frame, so the tint follows changes to the stage's
        // highlight colour.
        setColor(BoardStage.current().getHighlightColor());
        super.draw(batch, parentAlpha);
        
    }
    
    
    @Override
    public void reset()
    {
        
        setRegion(null);
    }
    
}
