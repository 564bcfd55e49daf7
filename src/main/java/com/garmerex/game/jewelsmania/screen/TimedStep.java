/*
 * Base for steps that end through board play rather than a tap. While the overlay is opaque and
 * the step is not paused, update shows the hint gem every five seconds. After pause it waits for
 * the board to go idle, then dismisses or moves to followUpStep. start resets the flags, timer and
 * continue label before calling the subclass's activate.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.garmerex.game.jewelsmania.board.Gem;

abstract class TimedStep extends AbstractStep {
  private float timer;
  private boolean active;
  protected TutorialStep followUpStep;
  private boolean started;

  TimedStep(TutorialStage stage) {
    super(stage);
  }

  @Override
  public void update(float delta) {
    // every 5 seconds highlight the hint gem while the step is running
    if (!stage.isTransparent() && !active) {
      timer -= delta;
      if (timer < 0) {
        timer = 5f;
        Gem hintGem = getHint();
        if (hintGem != null && hintGem.isHintable())
          stage.setBoardHighlight(hintGem);
      }
    }

    // started makes this hand-over run once, since update keeps being called through the following
    // fade.
    if (active && !started && BoardStage.current().getBoard().isIdle()) {
      started = true;
      if (followUpStep == null)
        dismiss();
      else
        stage.transitionTo(followUpStep);
    }
  }

  public boolean handleInput(InputEvent e) {
    switch (e.getType()) {
      case touchDown:
        // swallow touches outside the board
        if (TutorialStage.isEventInPlayArea(e))
          return false;
        return true;
      default:
        return false;
    }
  }

  protected abstract Gem getHint();

  protected abstract void activate();

  public final void start() {
    active = started = false;
    // A timer of 0 means the hint appears on the first opaque frame.
    timer = 0;
    stage.continueLabel.setVisible(false);
    stage.continueLabel.clearActions();
    activate();
  }

  @Override
  public void pause() {
    // stops the hint timer; the step moves on once the board is idle
    active = true;
  }
}
