/*
 * Ends a dismiss fade: clears the tutorial's current step, then switches the screen to the game.
 */
package com.garmerex.game.jewelsmania.screen;

import com.garmerex.game.jewelsmania.actions.OnceAction;

public class DismissAction extends OnceAction {
  @Override
  public void perform() {
    TutorialStage stage = (TutorialStage)actor.getStage();
    stage.currentStep = null;
    stage.game.showGame();
  }
}
