package com.garmerex.game.jewelsmania.assets;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.IntMap;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.util.GameLog;

/**
 * Renders the level number using custom image glyphs, not a standard BitmapFont.
 * Supports digits 0-9 and space. Used as a custom "font" renderer for level numbers.
 */
public class LevelFont {

    /**
     * Built lazily from the game atlas. Assets.dispose() clears it, so the next use looks the
     * regions up again.
     */
    private static IntMap<Glyph> glyphs;

    /**
     * Calculates the width of a string using the custom glyph advances.
     */
    private static float measureText(CharSequence text) {
        loadGlyphs();
        // Width is in unscaled units. For example, "12" is 7 + 15 = 22 units, which is 44 px at
        // height 40.
        int width = 0;
        for (int i = 0, len = text.length(); i < len; i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                // Space width for custom font
                width = (int) (11f + width);
            } else {
                Glyph glyph = glyphs.get(c);
                // Unknown characters add no width here, but drawGlyphs reports them.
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

    /**
     * Draws the given text using the custom glyph renderer.
     */
    public static void draw(SpriteBatch spriteBatch, CharSequence text, float worldX, float worldY, float height) {
        drawAligned(spriteBatch, text, worldX, worldY, height, TextAlignment.Left);
    }

    /**
     * Draws the given text using the custom glyph renderer, with alignment.
     */
    public static void drawAligned(SpriteBatch spriteBatch, CharSequence text, float worldX, float worldY, float height, TextAlignment alignment) {
        // Glyphs are designed at 20 units high. For example, height 40 gives scale 2.
        float scale = height / 20f;
        float drawX = worldX;

        switch (alignment) {
            case Center:
                drawX -= 0.5f * (measureText(text) * scale);
                break;
            case Right:
                drawX -= measureText(text) * scale;
                break;
            case Left:
            default:
                // No offset needed
                break;
        }

        drawGlyphs(spriteBatch, text, drawX, worldY, scale);
    }

    /**
     * Loads glyph data for supported characters (0-9).
     */
    private static void loadGlyphs() {
        if (glyphs == null) {
            glyphs = new IntMap<Glyph>(128);
            TextureAtlas atlas = Assets.getGameAtlasSafe();
            // The arguments are drawn width, advance and originX. Each advance is 10 less than the
            // width, so neighbouring glyphs overlap.
            addGlyph('0', atlas, "level_digit0", 30, 20, 5);
            addGlyph('1', atlas, "level_digit1", 17, 7, 5);
            addGlyph('2', atlas, "level_digit2", 25, 15, 5);
            addGlyph('3', atlas, "level_digit3", 26, 16, 5);
            addGlyph('4', atlas, "level_digit4", 26, 16, 5);
            addGlyph('5', atlas, "level_digit5", 28, 18, 5);
            addGlyph('6', atlas, "level_digit6", 29, 19, 5);
            addGlyph('7', atlas, "level_digit7", 27, 17, 5);
            addGlyph('8', atlas, "level_digit8", 28, 18, 5);
            addGlyph('9', atlas, "level_digit9", 28, 18, 5);
        }
    }

    /**
     * Adds a custom glyph for the given character.
     */
    private static void addGlyph(char ch, TextureAtlas atlas, String regionName, float width, float advance, float originX) {
        Glyph glyph = new Glyph();
        glyph.region = atlas.findRegion(regionName);
        glyph.width = width;
        glyph.advance = advance;
        glyph.originX = originX;
        glyphs.put(ch, glyph);
    }

    /**
     * Draws the string using custom glyphs.
     */
    private static void drawGlyphs(SpriteBatch batch, CharSequence str, float x, float baseY, float scale) {
        loadGlyphs();
        final float spaceWidth = 11 * scale;
        // Glyphs are drawn 32 units tall and start 4 units below baseY, so they extend beyond the
        // nominal 20-unit height.
        final float glyphHeight = 32 * scale;
        float y = baseY - 4 * scale;
        for (int i = 0, len = str.length(); i < len; i++) {
            char c = str.charAt(i);
            if (c == ' ') {
                x += spaceWidth;
                continue;
            }
            Glyph glyph = glyphs.get(c);
            if (glyph != null) {
                // Subtracting originX moves each image left so its padding overlaps the previous
                // glyph.
                batch.draw(glyph.region, x - glyph.originX * scale, y, glyph.width * scale, glyphHeight);
                x += glyph.advance * scale;
            } else {
                // The character is skipped without advancing x. It is logged and reported on every
                // draw call.
                GameLog.error(LevelFont.class, "Unexpected character: " + c);
                JewelsGame.instance.callbacks.reportError("Unexpected character: " + c);
            }
        }
    }
}
