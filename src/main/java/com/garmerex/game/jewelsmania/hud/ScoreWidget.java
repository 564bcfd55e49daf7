/*
 * Shows the level score as centered digits that count smoothly: act polls the saved progress score
 * each frame and hands changes to a ScoreAnimator, while draw prints its eased value.
 */
package com.garmerex.game.jewelsmania.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.DigitFont;

public class ScoreWidget extends Actor {
  public ScoreWidget() {
    setSize(95, 39);
    setTouchable(Touchable.disabled);
  }

  private static int readScore() {
    return JewelsGame.progress.getScore();
  }

  /**
   * Snaps the display to the current score without animating.
   */
  public void refresh() {
    score = readScore();
    animator.reset();
  }

  final private ScoreAnimator animator = new ScoreAnimator(this);
  int score;

  @Override
  public void act(float delta) {
    super.act(delta);

    int nextVal = readScore();
    if (score != nextVal) {
      score = nextVal;
      animator.setTarget(nextVal);
    }

    animator.advance(delta);
  }

  @Override
  public void draw(SpriteBatch batch, float parentAlpha) {
    // The batch color is saved packed and restored afterwards so this actor's tint and parentAlpha
    // don't carry into later draws.
    float cachedColor = batch.getColor().toFloatBits();
    {
      Color c = this.getColor();
      batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

      float x = getX(), y = getY();
      {
        String valString = animator.value + "";
        DigitFont.draw(batch, valString,
                x + (getWidth() - valString.length() *
                        DigitFont.scaleToDigitSize(20)) / 2, y - 45,
                25f);
      }
    }
    batch.setColor(cachedColor);
  }
}
