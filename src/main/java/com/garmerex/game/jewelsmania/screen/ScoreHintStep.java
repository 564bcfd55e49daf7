/*
 * A dialog step for level 5 that lights the continue button and the 4×4 block of cells starting at
 * column 2, row 2.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.math.Rectangle;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.state.LevelState;

class ScoreHintStep extends DialogStep {
  private final Rectangle[] highlightRects;

  ScoreHintStep(TutorialStage stage) {
    super(stage);
    // cellRect(2, 2, 4, 4) is x = 115, y = 268, width 250, height 250.
    highlightRects = new Rectangle[]{
            TutorialStage.continueButtonBounds,
            TutorialStage.cellRect(2, 2, 4, 4)};
  }

  public boolean isReady() {
    return LevelState.levelId == 5;
  }

  protected void showContent() {
    stage.dimmer.splitFreeRects(highlightRects);
    // rowToY(6) + 32 gives y = 545.
    stage.dialogActor.setPosition(0, TutorialStage.rowToY(6) + 32);
    stage.dialogActor.setLabel(Assets.getGameDialogAtlas().findRegion("dialog_n"));
    stage.continueLabel.setY(200);
    // 2.7s is the same delay startTutorial uses before fading the stage in.
    scheduleFade(2.7f);
  }
}
