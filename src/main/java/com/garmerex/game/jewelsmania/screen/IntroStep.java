/*
 * A dialog step whose isReady stays false, so startTutorial never picks it; RowMatchStep creates
 * it as a follow-up. It lights the left panel and continue button.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.math.Rectangle;
import com.garmerex.game.jewelsmania.assets.Assets;

class IntroStep extends DialogStep {
  private final Rectangle[] highlightRects;

  IntroStep(TutorialStage stage) {
    super(stage);
    highlightRects = new Rectangle[]{
            TutorialStage.leftPanelBounds,
            TutorialStage.continueButtonBounds};
  }

  protected void showContent() {
    stage.dimmer.splitFreeRects(highlightRects);
    // dialogBaseY is 457.
    stage.dialogActor.setPosition(0, TutorialStage.dialogBaseY);
    stage.dialogActor.setLabel(Assets.getGameDialogAtlas().findRegion("dialog_m"));
    stage.continueLabel.setY(320);
    scheduleFade(0);
  }
}
