package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.math.Rectangle;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.state.LevelState;

/**
 * This step is triggered in the first level only, and shows the user how to perform a horizontal match-3.
 *
 * To facilitate this, the board is set to follow a fixed pattern.
 */
class RowMatchStep extends TimedStep {
  private final int[][] moveSequences;
  private final Rectangle[] highlightRects;

  RowMatchStep(TutorialStage stage) {
    super(stage);
    // activate loads this fixed board, so the row match shown to the player is always there.
    moveSequences = new int[][]{
            {3, 0, 2, 1, 3, 3},
            {2, 4, 0, 0, 4, 3, 2},
            {3, 4, 2, 3, 4, 4, 1},
            {4, 1, 3, 0, 3, 0, 3},
            {4, 1, 2, 4, 1, 0},
            {0, 0, 4, 1, 0, 3},
            {1, 3, 3, 4, 4, 1},
            {0, 0, 3, 0, 2, 2}};

    highlightRects = new Rectangle[]{
            TutorialStage.cellRect(1, 2, 3, 1),
            TutorialStage.cellRect(3, 1, 1, 1)};
  }

  public boolean containsCell(int col, int row) {
    // The allowed cells are (3,1) and row 2 columns 1 to 3, which matches both highlight
    // rectangles.
    return col == 3 && row == 1 || col >= 1 && col <= 3 && row == 2;
  }

  public boolean isReady() {
    // This step starts only on level 1.
    return LevelState.levelId == 1;
  }

  protected Gem getHint() {
    return BoardStage.current().getBoard().getCell(3, 1).getGem();
  }

  public void activate() {
    if (followUpStep == null)
      followUpStep = new IntroStep(stage);
    stage.dimmer.splitFreeRects(highlightRects);
    // rowToY(4) is 393. There is no +32 offset here, unlike the other steps.
    stage.dialogActor.setPosition(0, TutorialStage.rowToY(4));
    stage.dialogActor.setLabel(Assets.getGameDialogAtlas().findRegion("dialog_e"));

    BoardStage.current().getBoard().setPattern(moveSequences);
  }
}
