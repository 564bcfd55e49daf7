package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmerex.game.jewelsmania.assets.LevelFont;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;

/**
 * Draws a single string with LevelFont at the actor's position, scaled by the given factor.
 */
public class LabelActor extends Actor {
  private float scale;
  private String text;

  public LabelActor(String text, float scale) {
    this.text = text;
    this.scale = scale;
  }

  @Override
  public void draw(SpriteBatch batch, float parentAlpha) {
    // The batch colour is saved and restored so this tint does not carry over to later draws.
    SpriteRenderer.pushColor(batch);
    Color color = getColor();
    // Multiplying by parentAlpha makes the label fade along with any fading parent group.
    batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
    LevelFont.draw(batch, text, getX(), getY(), scale);
    SpriteRenderer.popColor(batch);
  }
}
