/*
 * Follow-up to CornerMatchStep that is never ready by itself. It lights row 2 (columns 1–4) and
 * column 2, rows 3–4, accepts touches on (1,2) and (2,2), and hints the gem at (1,2). Its activate
 * assigns no followUpStep.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.math.Rectangle;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.board.Gem;

class PairMatchStep extends TimedStep {
  private final Rectangle[] highlightRects;

  PairMatchStep(TutorialStage stage) {
    super(stage);
    highlightRects = new Rectangle[]{
            TutorialStage.cellRect(1, 2, 4, 1),
            TutorialStage.cellRect(2, 3, 1, 2)};
  }

  public boolean containsCell(int col, int row) {
    return (col == 1 || col == 2) && row == 2;
  }

  protected Gem getHint() {
    return BoardStage.current().getBoard().getCell(1, 2).getGem();
  }

  public void activate() {
    stage.dimmer.splitFreeRects(highlightRects);
    stage.dialogActor.setPosition(0, TutorialStage.rowToY(5) + 32);
    stage.dialogActor.setLabel(Assets.getGameDialogAtlas().findRegion("dialog_g"));
  }
}
