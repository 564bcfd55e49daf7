package com.garmerex.game.jewelsmania.assets;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.IntMap;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.util.GameLog;

/**
 * Renders digits using custom image font details rather than a standard BitmapFont.
 */
public class DigitFont {

    /**
     * Built lazily from the game atlas. Assets.dispose() clears it, so the regions are looked up
     * again on next use.
     */
    private static IntMap<DigitGlyph> glyphs;

    /** Scales the input size based on the digit font size constant. */
    public static float scaleToDigitSize(float size) {
        // Worked value: an input of 40 gives 31.52.
        return size * 0.787931f;
    }

    /** Measures the width of the text using custom glyph data. */
    private static float measureDigits(CharSequence text) {
        loadGlyphs();
        // Width is truncated to int after every glyph. '9' therefore counts as 23, so "99"
        // measures 46 while drawGlyphs advances 47.
        int width = 0;
        for (int i = 0, len = text.length(); i < len; i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                // This must match spaceWidth in drawGlyphs, or aligned text will be offset.
                width = (int) (20f + width);
            } else {
                DigitGlyph glyph = glyphs.get(c);
                if (glyph != null) {
                    width = (int) (glyph.advance + width);
                }
            }
        }
        return width;
    }

    static void clearGlyphs() {
        glyphs = null;
    }

    /** Draws the given digits at the given position and size. */
    public static void draw(SpriteBatch spriteBatch, CharSequence text, float x, float y, float height) {
        drawAligned(spriteBatch, text, x, y, height, DigitAlignment.Left);
    }

    /** Draws the given digits at the given position and size, using alignment. */
    public static void drawAligned(SpriteBatch spriteBatch, CharSequence digits, float digitX, float digitY, float height, DigitAlignment alignment) {
        // The scale uses 29 units, but glyphs are drawn 30 units tall. At height 29 the digits are
        // therefore 30 px tall.
        float digitScale = height / 29f;

        switch (alignment) {
            case Center:
                digitX -= 0.5f * (measureDigits(digits) * digitScale);
                break;
            case Right:
                digitX -= measureDigits(digits) * digitScale;
                break;
            case Left:
            default:
                // No change
                break;
        }

        drawGlyphs(spriteBatch, digits, digitX, digitY, digitScale);
    }

    /** Loads glyph data if not yet loaded. */
    private static void loadGlyphs() {
        if (glyphs == null) {
            glyphs = new IntMap<DigitGlyph>(128);
            TextureAtlas gameAtlas = Assets.getGameAtlasSafe();
            // The arguments are drawn width, advance and originX. Advances are 1 to 3 units less
            // than the widths, so digits overlap slightly. '/' allows text such as "12/40".
            addGlyph('0', gameAtlas, "0_num", 28, 26f, 1);
            addGlyph('1', gameAtlas, "1_num", 21, 18, 1);
            addGlyph('2', gameAtlas, "2_num", 24, 22, 1);
            addGlyph('3', gameAtlas, "3_num", 25, 23f, 1);
            addGlyph('4', gameAtlas, "4_num", 26, 24f, 1);
            addGlyph('5', gameAtlas, "5_num", 25, 22f, 1);
            addGlyph('6', gameAtlas, "6_num", 25, 23f, 1);
            addGlyph('7', gameAtlas, "7_num", 24, 22, 1);
            addGlyph('8', gameAtlas, "8_num", 26, 25f, 1);
            addGlyph('9', gameAtlas, "9_num", 25, 23.5f, 1);
            addGlyph('/', gameAtlas, "slash_num", 14, 11f, 2);
        }
    }

    /** Adds a single glyph to the custom digit font map. */
    private static void addGlyph(char ch, TextureAtlas gameAtlas, String name, float width, float advance, float originX) {
        DigitGlyph glyph = new DigitGlyph();
        glyph.region = gameAtlas.findRegion(name);
        glyph.width = width;
        glyph.advance = advance;
        glyph.originX = originX;
        glyphs.put(ch, glyph);
    }

    /** Draws the glyphs for the given text using custom images. */
    private static void drawGlyphs(SpriteBatch batch, CharSequence text, float drawX, float drawY, float scale) {
        loadGlyphs();
        float spaceWidth = 20.0f * scale;
        float glyphHeight = 30.0f * scale;
        // A zero offset, so digits sit exactly at drawY.
        float baseY = drawY - 0.0f * scale;

        for (int i = 0, len = text.length(); i < len; i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                drawX += spaceWidth;
                continue;
            }

            DigitGlyph glyph = glyphs.get(c);
            if (glyph != null) {
                batch.draw(glyph.region,
                        drawX - glyph.originX * scale,
                        baseY,
                        glyph.width * scale,
                        glyphHeight);
                drawX += glyph.advance * scale;
            } else {
                // Unsupported characters, such as '-' or '.', are skipped without advancing. They
                // are reported on every draw call.
                GameLog.error(DigitFont.class, "Unexpected digit: " + c);
                JewelsGame.instance.callbacks.reportError("Unexpected digit: " + c);
            }
        }
    }
}
