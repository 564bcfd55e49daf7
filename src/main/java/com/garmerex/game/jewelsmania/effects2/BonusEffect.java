/*
 * Shows a rising, fading praise word and plays a matching sound when a combo run ends past a
 * threshold. spawnForCombo derives an index from 0 to 4 from the finished run. play sets the start
 * state and the float-and-fade actions. draw fetches the word image from PraiseRegions by that
 * index and tints it with the actor's alpha.
 */
package com.garmerex.game.jewelsmania.effects2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.actions.RemoveActorAction;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;
import com.garmerex.game.jewelsmania.screen.BoardStage;

public class BonusEffect extends Actor implements Poolable {
    private int praiseIndex;
    /**
     * Sound ids passed to SoundPlayer, indexed by the same praiseIndex as the word images.
     */
    private static int[] praiseSounds = { 64, 65, 66, 67, 68 };

    public static void spawnForCombo(int lastCombo, int currentCombo) {
        // Runs shorter than 3 never earn praise.
        if (lastCombo < 3)
            return;
        // Rounds down to the last odd step reached. For example, lastCombo 8 gives (8-3)/2 = 2 and
        // nextCombo 7. The cap means 13 or more still gives praiseIndex 4 and nextCombo 11.
        int nextBonus = (lastCombo - 3) / 2;
        nextBonus = Math.min(nextBonus, 4);
        int nextCombo = 3 + nextBonus * 2;
        // nextCombo never exceeds lastCombo, so the first test always holds here, and the praise
        // fires only when currentCombo drops below nextCombo. For example, lastCombo 8 with
        // currentCombo 0 shows index 2, while currentCombo 9 shows nothing.
        if (lastCombo >= nextCombo && currentCombo < nextCombo) {
            BonusEffect praise = Pools.obtain(BonusEffect.class);
            praise.play(nextBonus);
            BoardStage.current().addToLayer(praise, 3);
            SoundPlayer.playSound(praiseSounds[nextBonus]);
        }
    }

    public void play(int praiseIndex) {
        this.praiseIndex = praiseIndex;
        setPosition(240, 288);
        // Alpha is reset because a pooled instance ends its last use fully faded out.
        getColor().a = 1;
        // The word rises 120 units over 0.8 s while fading between 0.3 s and 0.8 s; the removal
        // runs only after both finish.
        addAction(Actions.sequence(
            Actions.parallel(Actions.moveBy(0, 120, 0.8f), Actions.delay(0.3f, Actions.fadeOut(0.5f))),
            RemoveActorAction.obtain())
            );
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // The batch tint is saved as packed bits and restored after drawing, so later sprites are
        // not faded by this one.
        float oldBatchColor = batch.getColor().toFloatBits();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        TextureRegion region = PraiseRegions.getRegion(praiseIndex);
        SpriteRenderer.drawAt(batch, region, getX(), getY());
        batch.setColor(oldBatchColor);
    }

    @Override
    public void reset() {
        praiseIndex = 0;
    }
}
