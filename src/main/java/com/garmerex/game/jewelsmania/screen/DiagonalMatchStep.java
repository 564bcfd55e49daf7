/*
 * Tutorial step for level 3. It fixes the board to a set pattern and lights column 3, rows 1–5,
 * and the cell at (2,3). Touches are accepted only on (2,3) and (3,3). It hints the gem at (2,3)
 * and then hands over to a Row1SwapStep, created on first activation.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.math.Rectangle;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.state.LevelState;

class DiagonalMatchStep extends TimedStep {
  private final int[][] moveSequences;
  private final Rectangle[] highlightRects;

  DiagonalMatchStep(TutorialStage stage) {
    super(stage);
    moveSequences = new int[][]{
            {3, 1, 2, 4, 1, 0},
            {1, 3, 1, 2, 4, 2, 1, 3},
            {2, 1, 4, 3, 2, 0, 2, 4},
            {3, 3, 2, 3, 3, 1, 4, 1, 2, 3},
            {1, 4, 1, 4, 4, 2},
            {1, 0, 2, 3, 3, 2, 1, 4},
            {0, 1, 4, 1, 2, 1, 3, 2},
            {2, 4, 3, 1, 0, 2}};

    // cellRect(3, 1, 1, 5) is x = 175, y = 208, width 70, height 310.
    highlightRects = new Rectangle[]{
            TutorialStage.cellRect(3, 1, 1, 5),
            TutorialStage.cellRect(2, 3, 1, 1)};
  }

  public boolean containsCell(int col, int row) {
    return (col == 2 || col == 3) && row == 3;
  }

  public boolean isReady() {
    return LevelState.levelId == 3;
  }

  protected Gem getHint() {
    return BoardStage.current().getBoard().getCell(2, 3).getGem();
  }

  public void activate() {
    if (followUpStep == null)
      followUpStep = new Row1SwapStep(stage);

    stage.dimmer.splitFreeRects(highlightRects);
    // rowToY(6) + 32 gives y = 153 + 360 + 32 = 545.
    stage.dialogActor.setPosition(0, TutorialStage.rowToY(6) + 32);
    stage.dialogActor.setLabel(Assets.getGameDialogAtlas().findRegion("dialog_i"));

    BoardStage.current().getBoard().setPattern(moveSequences);
  }
}
