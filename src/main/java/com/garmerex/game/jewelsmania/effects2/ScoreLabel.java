/*
 * Shows a score as a row of digit images that rises and fades on board layer 3, tinted from a
 * fixed palette. spawn takes a pooled label, and init turns the score into text, sets the colour
 * and queues the float, fade and removal. draw centres the text on the spawn point and looks up
 * each digit image through FloatScoreRegions.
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

public class ScoreLabel extends Actor implements Poolable {
    private String text;

    private static final Color makeColor(int r, int g, int b) {
        // Converts 0 to 255 channels into libGDX's 0 to 1 floats, fully opaque.
        return new Color(r / 255f, g / 255f, b / 255f, 1);
    }

    /**
     * colorId indexes these eight entries, so it must be from 0 to 7.
     */
    private static final Color[] colors = new Color[] { makeColor(249, 87, 236),
        makeColor(255, 245, 0), makeColor(48, 206, 254),
        makeColor(116, 255, 86), makeColor(255, 47, 67),
        makeColor(255, 169, 31), makeColor(176, 113, 250), Color.WHITE };

    private static int digitValue(char c) {
        // Maps the characters '0' to '9' to indexes 0 to 9 in the float_score images.
        return c - '0';
    }

    public static void spawn(int score, float x, float y, int colorId) {
        ScoreLabel label = Pools.obtain(ScoreLabel.class);
        label.init(score, x, y, colorId);
        BoardStage.current().addToLayer(label, 3);
    }

    public void init(int score, float x, float y, int colorId) {
        text = String.valueOf(score);
        setPosition(x, y);
        // Every palette alpha is 1, so setting the colour also undoes the previous fade on a
        // reused label.
        setColor(colors[colorId]);
        addAction(
            Actions.sequence(
                Actions.parallel(
                    Actions.moveBy(0, 80, 0.8f),
                    Actions.delay(0.3f, Actions.fadeOut(0.5f))),
                RemoveActorAction.obtain()
                )
            );
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        float oldBatchColor = batch.getColor().toFloatBits();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Each glyph is 18 wide and the row is centred on x. For score 250 the width is 54 and
        // left is x-27, so glyphs sit at x-27, x-9 and x+9; y is shifted down 11.5.
        float width = text.length() * 18;
        float left = getX() - width * 0.5f;
        float y = getY() - 11.5f;
        float x = left;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            batch.draw(FloatScoreRegions.getRegion(digitValue(c)), x, y);
            x += 18;
        }
        batch.setColor(oldBatchColor);
    }

    @Override
    public void reset() {
    }
}
