/*
 * Shows a combo count as digit sprites followed by a combo label, using pooled instances. spawn
 * takes an instance from Pools, starts it, and adds it to overlay layer 3 of the current
 * BoardStage. show sets the text, position and alpha, then queues a 0.8 s rise of 120 px that
 * fades over its last 0.5 s and ends by removing the actor.
 */
package com.garmerex.game.jewelsmania.effects2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.actions.RemoveActorAction;
import com.garmerex.game.jewelsmania.screen.BoardStage;

public class ComboText extends Actor implements Poolable {
    /**
     * Decimal digits of the combo; it is null after reset, so draw must only run after show.
     */
    private String text;

    /**
     * Combos below 3 show nothing.
     */
    public static void spawn(int combo) {
        if (combo < 3)
            return;
        ComboText comboText = Pools.obtain(ComboText.class);
        comboText.show(combo);
        // addToLayer shifts the actor by the board position, so the 240, 288 set in show are
        // board-local.
        BoardStage.current().addToLayer(comboText, 3);
    }

    public void show(int combo) {
        this.text = String.valueOf(combo);
        setPosition(240, 288);
        // Reset alpha because a pooled instance ends its previous run fully faded.
        getColor().a = 1;
        // The fade starts 0.3 s in and lasts 0.5 s, so it finishes together with the 0.8 s move.
        addAction(Actions.sequence(
            Actions.parallel(Actions.moveBy(0, 120, 0.8f), Actions.delay(0.3f, Actions.fadeOut(0.5f))),
            RemoveActorAction.obtain())
            );
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // The batch tint is saved as packed float bits so it can be restored after the sprites are
        // drawn.
        float oldBatchColor = batch.getColor().toFloatBits();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // The total width used for centering is 40 per digit, then a 20 gap, then 260. For combo
        // 12: 80 + 20 + 260 = 360, so left = x - 180.
        float width = text.length() * 40;
        width += 20;
        width += 260;
        float left = getX() - width * 0.5f;
        float y = getY() - 19;
        float x = left;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            // c - '0' expects decimal digits only; combo is at least 3 here, so there is no sign
            // character.
            batch.draw(ComboRegions.getNumberRegion(c - '0'), x, y);
            x += 40;
        }
        // The combo region starts 20 after the last digit.
        batch.draw(ComboRegions.getComboRegion(), x + 20, y);
        batch.setColor(oldBatchColor);
    }

    @Override
    public void reset() {
        text = null;
    }
}
