/*
 * Base for tutorial steps: keeps the owning stage, dismisses by fading it out, and is never ready
 * by default.
 */
package com.garmerex.game.jewelsmania.screen;

abstract class AbstractStep implements TutorialStep {
  final TutorialStage stage;

  AbstractStep(TutorialStage stage) {
    this.stage = stage;
  }

  public void dismiss() {
    stage.fadeOutStage(true);
  }

  @Override
  public void update(float delta) {

  }

  @Override
  public boolean isReady() {
    return false;
  }
}
