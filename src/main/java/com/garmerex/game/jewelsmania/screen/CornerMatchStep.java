/*
 * Tutorial step for level 2. It fixes the board to a set pattern and lights column 5, rows 3–6,
 * and the cell at (4,4). It accepts touches on (4,4) and column 5, rows 4–6, hints the gem at
 * (4,4), and then passes to a PairMatchStep.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.math.Rectangle;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.state.LevelState;

class CornerMatchStep extends TimedStep {
  private final int[][] moveSequences;
  private final Rectangle[] highlightRects;

  CornerMatchStep(TutorialStage stage) {
    super(stage);
    moveSequences = new int[][]{
            {0, 1, 3, 4},
            {3, 2, 0, 3},
            {0, 1, 3, 3, 2, 4, 2, 2},
            {3, 3, 1, 0, 1, 3, 4},
            {3, 3, 2, 4, 1, 2, 1},
            {2, 1, 4, 3, 4, 4, 2, 4, 3},
            {4, 2, 0, 2},
            {4, 3, 0, 0}};

    highlightRects = new Rectangle[]{
            TutorialStage.cellRect(5, 3, 1, 4),
            TutorialStage.cellRect(4, 4, 1, 1)};
  }

  public boolean containsCell(int col, int row) {
    return col == 4 && row == 4 || col == 5 && row >= 4 && row <= 6;
  }

  public boolean isReady() {
    return LevelState.levelId == 2;
  }

  protected Gem getHint() {
    return BoardStage.current().getBoard().getCell(4, 4).getGem();
  }

  public void activate() {
    // followUpStep is built only on the first activate, so running the step again reuses the same
    // PairMatchStep.
    if (followUpStep == null)
      followUpStep = new PairMatchStep(stage);

    stage.dimmer.splitFreeRects(highlightRects);
    // rowToY(0) = 153 places the dialog at the board's lower edge.
    stage.dialogActor.setPosition(0, TutorialStage.rowToY(0));
    stage.dialogActor.setLabel(Assets.getGameDialogAtlas().findRegion("dialog_f"));

    BoardStage.current().getBoard().setPattern(moveSequences);
  }
}
