/*
 * Draws the current level number as a label image followed by digit images, with the digit regions
 * loaded once in the constructor and the level read from the saved progress on every draw.
 */
package com.garmerex.game.jewelsmania.hud;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.Assets;

public class LevelWidget extends Actor {
  private TextureRegion levelRegion;
  private TextureRegion[] digitRegions;

  public LevelWidget() {
    TextureAtlas atlas = Assets.getGameAtlasForFx();

    levelRegion = atlas.findRegion("level");
    // The array is indexed by digit value in draw.
    digitRegions = atlas.findRegions("level_digit")
            .toArray(TextureRegion.class);

    setSize(113, 28);
    setTouchable(Touchable.disabled);
  }

  private static int currentLevel() {
    return JewelsGame.progress.getLevel();
  }

  @Override
  public void draw(SpriteBatch batch, float parentAlpha) {
    float x = getX(), y = getY();
    batch.draw(levelRegion, x, y - 10, getWidth(), getHeight());

    int displayLevel = currentLevel();
    TextureRegion[] digits = digitRegions;

    int leftOffset = 40;
    if (displayLevel >= 10 && displayLevel <= 99) {
      leftOffset = 56;
    } else if (displayLevel > 99) {
      leftOffset = 66;
    }

    // Digits are drawn ones first, stepping 25 px left, so level 42 draws 2 at x+56 and 4 at x+31;
    // level 0 draws no digits.
    while (displayLevel > 0) {
      batch.draw(digits[displayLevel % 10], x + leftOffset, y - 35);
      displayLevel /= 10;
      leftOffset -= 25;
    }
  }
}
