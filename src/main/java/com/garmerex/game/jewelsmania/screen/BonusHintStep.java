/*
 * A dialog step shown on level 10 that leaves the continue button and the single cell at column 2,
 * row 7 undimmed.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.math.Rectangle;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.state.LevelState;

class BonusHintStep extends DialogStep {
  private final Rectangle[] highlightRects;

  BonusHintStep(TutorialStage stage) {
    super(stage);
    highlightRects = new Rectangle[]{
            TutorialStage.continueButtonBounds,
            TutorialStage.cellRect(2, 7, 1, 1)};
  }

  public boolean isReady() {
    return LevelState.levelId == 10;
  }

  protected void showContent() {
    stage.dimmer.splitFreeRects(highlightRects);
    // rowToY(3) + 32 puts the dialog at y = 153 + 180 + 32 = 365, just above row 3.
    stage.dialogActor.setPosition(0, TutorialStage.rowToY(3) + 32);
    stage.dialogActor.setLabel(Assets.getGameDialogAtlas().findRegion("dialog_o"));
    stage.continueLabel.setY(240);
    scheduleFade(2.7f);
  }
}
