/*
 * Draws the top bar panel with a strip that fills toward the level's three-star score. act reads
 * the current score and that threshold each frame, and draw trims the strip region's width to
 * match before drawing it over the panel.
 */
package com.garmerex.game.jewelsmania.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.state.LevelState;
import com.garmerex.game.jewelsmania.match.LevelData;

public class TopBarWidget extends Actor {
  private float score;
  private float threeStarScore;

  public TopBarWidget() {
    TextureAtlas atlas = Assets.getGameAtlasForFx();
    topRegion = atlas.findRegion("top");
    barRegion = atlas.findRegion("tiao");
    // The strip starts empty until the first draw sets its width.
    barRegion.setRegionWidth(0);

    setSize(404, 147);
    setTouchable(Touchable.disabled);
  }

  private static int readScore() {
    return JewelsGame.progress.getScore();
  }

  @Override
  public void act(float delta) {
    super.act(delta);

    score = readScore();
    threeStarScore = LevelData.getStarScore(LevelState.levelId, 3);
  }

  @Override
  public void draw(SpriteBatch batch, float parentAlpha) {
    float cachedColor = batch.getColor().toFloatBits();
    {
      Color c = this.getColor();
      batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

      float x = getX(), y = getY();

      // Fill is the fraction of the three-star score, over a 250 px bar. Half the three-star score
      // gives 125 px; any score past it fills the bar.
      float ratio = Math.min(score / threeStarScore, 1);
      // The region's own width is changed, so both the drawn width and the texture cut-off follow
      // the ratio; a zero threshold gives Infinity and a full bar for a positive score, or NaN
      // cast to 0 for a zero score.
      barRegion.setRegionWidth((int) (ratio * 250));
      batch.draw(topRegion, x, y, getWidth(), getHeight());
      batch.draw(barRegion,
              x + 134, y + 25, barRegion.getRegionWidth(), barRegion.getRegionHeight());
    }
    batch.setColor(cachedColor);
  }

  private TextureRegion topRegion, barRegion;
}
