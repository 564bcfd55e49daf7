/*
 * Draws the level goal at a fixed HUD position, reading the goal kind and counters from LevelState
 * on every frame. A score goal shows an icon with the target score, a flip goal shows count/goal,
 * and an object goal shows one or two count/goal rows depending on which object goals are nonzero.
 */
package com.garmerex.game.jewelsmania.hud;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.DigitFont;
import com.garmerex.game.jewelsmania.state.LevelState;

public class GoalWidget extends Actor {
  public GoalWidget() {
    setPosition(300f, 770f);
    setTouchable(Touchable.disabled);
  }

  @Override
  public void draw(SpriteBatch batch, float parentAlpha) {
    // Loads the shared icon regions lazily, since they are nulled when assets are disposed.
    GoalTextures.loadRegions();

    float x = getX();
    float y = getY();

    switch (LevelState.goal.goalKind) {
    case Score:
      batch.draw(Assets.getGameAtlasForFx().findRegion("goal_score"),
              x - 20, y - 35);
      DigitFont.draw(batch, String.valueOf(LevelState.goalScore),
              x + 35, y - 20, 21f);
      break;

    case Flip:
      batch.draw(GoalTextures.flipRegion, x + 5, y - 40);
      DigitFont.draw(batch,
              LevelState.flipCount + "/" + LevelState.flipGoal,
              x + 75, y - 25, 21f);
      break;

    case Object:
      // With both goals set, two smaller 35 px icons are stacked 30 px apart; otherwise a single
      // full-size row is drawn.
      if (LevelState.object1Goal != 0 &&
              LevelState.object2Goal != 0) {
        batch.draw(GoalTextures.objectOneRegion, x + 5, -35 + y, 35, 35);
        batch.draw(GoalTextures.objectTwoRegion, x + 5, -5 + y, 35, 35);
        DigitFont.draw(batch, LevelState.object1Count + "/" +
                LevelState.object1Goal, x + 60, -32 + y,
                20f);
        DigitFont.draw(batch, LevelState.object2Count + "/" + LevelState.object2Goal,
                x + 60, -2 + y, 20f);
      } else if (LevelState.object1Goal != 0) {
        batch.draw(GoalTextures.objectOneRegion, x + 5, y - 40);
        DigitFont.draw(batch, LevelState.object1Count + "/" + LevelState.object1Goal,
                x + 65, y - 25, 21f);
      } else {
        // Reached whenever object1Goal is 0, so object 2 is shown even if its goal is also 0.
        batch.draw(GoalTextures.objectTwoRegion, x + 5, y - 40);
        DigitFont.draw(batch, LevelState.object2Count + "/" + LevelState.object2Goal,
                x + 65, y - 25, 21f);
      }
      break;
    }
  }
}
