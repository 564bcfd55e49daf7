/*
 * Follow-up to ColumnMatchStep that is never ready by itself. It lights column 4, rows 2–5, and
 * columns 5–6 of row 3. It allows touches on (4,2) and (4,3) and hints the gem at (4,2). After
 * that it passes to a Row3SwapStep, created once on first activation.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.math.Rectangle;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.board.Gem;

class PieceSwapStep extends TimedStep {
  private final Rectangle[] highlightRects;

  PieceSwapStep(TutorialStage stage) {
    super(stage);
    highlightRects = new Rectangle[]{
            TutorialStage.cellRect(4, 2, 1, 4),
            TutorialStage.cellRect(5, 3, 2, 1)};
  }

  public boolean containsCell(int col, int row) {
    return col == 4 && (row == 2 || row == 3);
  }

  protected Gem getHint() {
    return BoardStage.current().getBoard().getCell(4, 2).getGem();
  }

  public void activate() {
    if (followUpStep == null)
      followUpStep = new Row3SwapStep(stage);

    stage.dimmer.splitFreeRects(highlightRects);
    stage.dialogActor.setPosition(0, TutorialStage.rowToY(5) + 32);
    stage.dialogActor.setLabel(Assets.getGameDialogAtlas().findRegion("dialog_l"));
  }
}
