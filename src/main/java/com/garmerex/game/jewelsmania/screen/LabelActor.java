package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;

/**
 * Draws a single string at the actor's position, the given height tall, with libGDX's built-in
 * font: LevelFont holds digits only, and this label shows words.
 */
public class LabelActor extends Actor {
  private float scale;
  private String text;
  private BitmapFont font;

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
    if (font == null)
      font = new BitmapFont();
    font.setColor(color.r, color.g, color.b, color.a * parentAlpha);
    font.setScale(scale / 15f);
    font.draw(batch, text, getX(), getY() + font.getCapHeight());
    SpriteRenderer.popColor(batch);
  }
}
