/*
 * Tutorial step for level 4. It fixes the board to a set pattern and lights row 3 (columns 1–4)
 * and the cell at (3,4). It accepts touches on columns 1–3 of row 3 and on (3,4), and hints the
 * gem at (3,4). Once the board has settled after pause, it hands over to a PieceSwapStep.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.math.Rectangle;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.state.LevelState;

class ColumnMatchStep extends TimedStep {
  private final int[][] moveSequences;
  private final Rectangle[] highlightRects;

  ColumnMatchStep(TutorialStage stage) {
    super(stage);
    // Eight int arrays of differing lengths, each entry 0 to 4, handed unchanged to the board's
    // setPattern in activate.
    moveSequences = new int[][]{
            {4, 2, 4, 2,    0, 1},
            {3, 4, 2, 0, 4, 3, 3, 0, 1},
            {2, 1, 3, 0, 2, 2, 4, 3},
            {2, 4, 2, 4,    0, 0, 2, 0},
            {0, 2, 1, 0, 3, 1, 1, 4, 1, 0},
            {2, 3, 3, 1, 0, 2, 2, 3},
            {1, 2, 4, 1, 3, 0, 3, 4, 0},
            {0, 2, 2, 4, 0, 2}};

    highlightRects = new Rectangle[]{
            TutorialStage.cellRect(1, 3, 4, 1),
            TutorialStage.cellRect(3, 4, 1, 1)};
  }

  public boolean containsCell(int col, int row) {
    return col >= 1 && col <= 3 && row == 3 || col == 3 && row == 4;
  }

  public boolean isReady() {
    return LevelState.levelId == 4;
  }

  protected Gem getHint() {
    return BoardStage.current().getBoard().getCell(3, 4).getGem();
  }

  public void activate() {
    // The chain here is ColumnMatchStep, then PieceSwapStep, then Row3SwapStep.
    if (followUpStep == null)
      followUpStep = new PieceSwapStep(stage);

    stage.dimmer.splitFreeRects(highlightRects);
    // rowToY(5) + 32 gives y = 153 + 300 + 32 = 485.
    stage.dialogActor.setPosition(0, TutorialStage.rowToY(5) + 32);
    stage.dialogActor.setLabel(Assets.getGameDialogAtlas().findRegion("dialog_k"));

    // The pattern is set last, after the dimmer and dialog are arranged for this step.
    BoardStage.current().getBoard().setPattern(moveSequences);
  }
}
