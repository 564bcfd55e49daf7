/*
 * Eases a displayed score from its start toward a target over 0.6 seconds on a sine-out curve;
 * reset snaps everything to the owning ScoreWidget's score.
 */
package com.garmerex.game.jewelsmania.hud;

import com.badlogic.gdx.math.Interpolation;

class ScoreAnimator {
  public int value;
  private int start, target;
  private float elapsed;

  public void reset() {
    this.value = this.target = this.start = owner.score;
    this.elapsed = 0;
  }

  public void advance(float delta) {
    if (value != target) {
      elapsed += delta;
      if (elapsed < 0.6f) {
        float ratio = Interpolation.sineOut.apply(
                elapsed / 0.6f);

        value = start + (int) (ratio * (target - start));
      } else {
        value = target;
      }
    }
  }

  ScoreAnimator(ScoreWidget owner) {
    this.owner = owner;
  }

  public void setTarget(int nextVal) {
    // Starting from the current displayed value keeps a retarget mid-animation from jumping.
    this.start = value;
    this.target = nextVal;
    this.elapsed = 0;
  }

  final ScoreWidget owner;
}
