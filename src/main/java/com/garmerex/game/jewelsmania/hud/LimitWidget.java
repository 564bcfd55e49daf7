/*
 * Shows the remaining moves or time from LevelState as digit images under a label. Each draw
 * reloads the digit regions through LimitTextures, advances a pulse phase that runs while the
 * limit is low, then lays out the digits. currentColor maps how close the limit is to running out
 * onto a four-stop color gradient.
 */
package com.garmerex.game.jewelsmania.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.state.LevelState;
import com.garmerex.game.jewelsmania.match.LimitType;
import com.garmerex.game.jewelsmania.screen.BoardStage;

public class LimitWidget extends Actor {
  public LimitWidget() {
    setPosition(33, 665);
    setTouchable(Touchable.disabled);
  }

  private static Color rgb(int r, int g, int b) {
    return new Color(r / 255f, g / 255f, b / 255f, 1);
  }
  /**
   * Stops run from 0 (plenty left) to 1 (nearly out); currentColor blends neighbouring stops.
   */
  private static final Color[] gradientColors = new Color[]{
          rgb(0x17, 0xC3, 0xE5),
          rgb(0x17, 0xE5, 0x17),
          rgb(0xE5, 0xE5, 0x17),
          rgb(0xE5, 0x39, 0x17),
  };

  /**
   * Reused by every currentColor call, so callers share one instance that the next call
   * overwrites.
   */
  private final Color tintColor = new Color();

  /**
   * Returns 0 at 15 or more moves or 20 or more seconds, 1 at 5 or fewer moves or 10 or fewer
   * seconds, and a linear ramp between, e.g. 10 moves gives 0.5.
   */
  private static float progress() {
    switch (LevelState.goal.limitType) {
      case Moves:
        return LevelState.movesLeft < 15 ?
                LevelState.movesLeft <= 5 ? 1 :
                        (15 - LevelState.movesLeft) / 10f :
                0;

      case Time:
        return LevelState.timeLeft < 20 ?
                LevelState.timeLeft <= 10 ? 1 :
                        (20 - LevelState.timeLeft) / 10f :
                0;

      default:
        return 0;
    }
  }

  private float pulse, pulseTime;

  // Pulses while the limit runs low; in time mode a sound plays once per second.
  private void updatePulse() {
    if (LevelState.levelEnded || LevelState.levelDone) {
      pulseTime = pulse = 0;
      return;
    }

    switch (LevelState.goal.limitType) {
      case Moves:
        if (LevelState.movesLeft > 5) {
          pulseTime = pulse = 0;
          return;
        }
        break;

      case Time:
        if (LevelState.timeLeft > 12) {
          pulseTime = pulse = 0;
          return;
        }
        break;

      default:
        break;
    }

    pulseTime += Gdx.graphics.getDeltaTime();
    // The remainder keeps the fraction past the second boundary; the tick sound needs a running,
    // active board.
    if (pulseTime >= 1) {
      pulseTime %= 1;
      if (LevelState.goal.limitType == LimitType.Time &&
              BoardStage.current().isRunning() &&
              BoardStage.current().isActive()) {
        SoundPlayer.playSound(43);
      }
    }

    // pulse ranges 0.4 to 1.0: pulseTime 0 gives 0.4, 0.25 gives 0.7, 0.5 gives 1.0, then it falls
    // back.
    if (pulseTime <= 1 / 2f) {
      pulse = 0.4f + 1.2f * (pulseTime);
    } else {
      pulse = 0.4f + 1.2f * (1 - pulseTime);
    }
  }

  public Color currentColor() {
    float progress = progress();
    if (progress == 0) {
      tintColor.set(gradientColors[0]);
    } else if (progress == 1) {
      tintColor.set(gradientColors[3]);
    } else {
      // Progress strictly between 0 and 1 keeps i at most 2, so j stays in range; e.g. 0.5 gives
      // scale 1.5, blending stops 1 and 2 equally.
      float scale = 3 * progress;
      int i = (int) scale;
      int j = i + 1;
      float f = scale - i;
      float s = 1 - f;
      tintColor.set(
              s * gradientColors[i].r + f * gradientColors[j].r,
              s * gradientColors[i].g + f * gradientColors[j].g,
              s * gradientColors[i].b + f * gradientColors[j].b,
              1
      );
    }
    return tintColor;
  }

  @Override
  public void draw(SpriteBatch batch, float parentAlpha) {
    LimitTextures.loadRegions();

    float x = getX();
    float y = getY();

    updatePulse();

    switch (LevelState.goal.limitType) {
      case Moves:
        TextureRegion[] moves = movesRegions;
        batch.draw(LimitTextures.limitMoveRegion, x + 7, y - 1 + 65);
        int movesLeft = LevelState.movesLeft;

        if (movesLeft == 0) {
          batch.draw(moves[0], x + 40, 29 + y);
          break;
        }

        // Digits go ones first, 31 px leftward; 23 moves draws 3 at x+55 and 2 at x+24.
        int leftOffset = (movesLeft < 10)?40:55;
        while (movesLeft > 0) {
          batch.draw(moves[movesLeft % 10], leftOffset + x, 29 + y);
          movesLeft /= 10;
          leftOffset -= 31;
        }
        break;

      case Time:
        TextureRegion[] time = timeRegions;
        batch.draw(LimitTextures.limitTimesRegion, x + 10, y - 1 + 65);

        // Rounds up so a partial second still shows, e.g. 59.2 seconds displays as 1:00.
        int totalSeconds = (int) Math.ceil(LevelState.timeLeft);
        int minutes = totalSeconds / 60, seconds = totalSeconds % 60;

        if (minutes == 0) {
          batch.draw(time[0], x + 17, 33 + y, 26, 23);
        } else {
          for (int minuteX = 17; minutes > 0; minuteX -= 18) {
            batch.draw(time[minutes % 10], x + minuteX, 33 + y, 26, 23);
            minutes /= 10;
          }
        }

        batch.draw(Assets.getGameAtlasForFx().findRegion("limit_movesI"),
                x + 40, 31 + y, 20, 32);

        if (seconds == 0) {
          batch.draw(time[0], x + 80, 33 + y, 26, 23);
          batch.draw(time[0], x + 61, 33 + y, 26, 23);
        } else {
          // Seconds always show two digits: a zero pads values under 10, and 45 draws 5 at x+77
          // and 4 at x+58.
          if (seconds < 10) {
            batch.draw(time[0], x + 58, 33 + y, 26, 23);
          }
          for (int secondX = 77; seconds > 0; secondX -= 19) {
            batch.draw(time[seconds % 10], x + secondX, 33 + y, 26, 23);
            seconds /= 10;
          }
        }
        break;

      default:
        break;
    }
  }

  /**
   * Filled by LimitTextures.loadRegions, which draw calls before reading them.
   */
  static TextureRegion[] movesRegions;
  static TextureRegion[] timeRegions;
}
