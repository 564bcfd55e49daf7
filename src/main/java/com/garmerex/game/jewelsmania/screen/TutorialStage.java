/*
 * Runs the tutorial overlay drawn above the game stage. startTutorial picks the first step whose
 * isReady holds, shows the tutorial screen and fades the overlay in after 2.7 s. Each act then
 * advances the current step. Steps move on through transitionTo, which fades out, swaps the step
 * via SetStepAction and fades back in. Otherwise fadeOutStage(true) ends with DismissAction
 * returning to the game. While alpha is below 1 every event is swallowed; otherwise input this
 * stage leaves unhandled falls through to the game stage.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.board.HintActor;
import com.garmerex.game.jewelsmania.screen2.StageScreen;
import com.garmerex.game.jewelsmania.settings.GameSettings;

/**
 * Overlay stage that shows the tutorial: a dimmed background with highlighted areas and a hint dialog.
 * Input it does not handle itself is passed on to the game stage.
 */
public class TutorialStage extends GameStage implements EventListener {
  public final StageScreen game;

  /**
   * Stage-space rectangle (x, y, width, height) that the dialog steps leave undimmed around the
   * continue button.
   */
  static final Rectangle continueButtonBounds = new Rectangle(285, 710, 155, 80);

  static final Rectangle leftPanelBounds = new Rectangle(28, 660, 120, 215);
  static final Rectangle hintPanelBounds = new Rectangle(28, 660, 120, 215);

  CutoutShade dimmer;
  private HintActor hintActor;
  TutorialDialogActor dialogActor;
  LabelActor continueLabel;

  /**
   * Null when no step runs; act, containsCell, pauseCurrentStep and handle each check for that.
   */
  TutorialStep currentStep;
  private Array<TutorialStep> steps;

  private Group stepGroup;
  /**
   * rowToY(8) = 633, the top of the board, so this is 633 - 32 - 144 = 457.
   */
  static final int dialogBaseY = rowToY(8) - 32 - 144;

  public TutorialStage(final StageScreen game) {
    this.game = game;
    addListener(this);

    dimmer = new CutoutShade(0.85f);
    // Added first, so the dialog, label and step group draw over it.
    addActor(dimmer);

    dialogActor = new TutorialDialogActor();
    addActor(dialogActor);

    continueLabel = new LabelActor("Touch to continue", 22);
    addActor(continueLabel);

    stepGroup = new Group();
    // Raised by 153 px, the same origin rowToY uses for row 0.
    stepGroup.setPosition(0, 153);
    addActor(stepGroup);

    hintActor = new HintActor();
    stepGroup.addActor(hintActor);

    steps = new Array<TutorialStep>();
    // The order matters, because startTutorial starts only the first step whose isReady returns
    // true.
    steps.add(new RowMatchStep(this));
    steps.add(new CornerMatchStep(this));
    steps.add(new DiagonalMatchStep(this));
    steps.add(new ColumnMatchStep(this));
    steps.add(new ScoreHintStep(this));
    steps.add(new BonusHintStep(this));
    steps.add(new PlayDialogStep(this));
  }

  void setBoardHighlight(Gem gem) {
    hintActor.show(gem);
  }

  void fadeOutStage(boolean dismiss) {
    // Starting at 0.999 makes isTransparent true at once, so input is swallowed from the first
    // frame of the 0.3 s fade.
    getRoot().getColor().a = 0.999f;
    if (dismiss)
      addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.action(DismissAction.class)));
    else
      addAction(Actions.fadeOut(0.3f));
  }

  void transitionTo(TutorialStep step) {
    getRoot().getColor().a = 0.999f; // just below 1, so the stage counts as transparent and swallows input
    SetStepAction action = Actions.action(SetStepAction.class);
    action.step = step;
    // Total 0.8 s: 0.3 s fade out, step swap, 0.2 s pause, then 0.3 s fade in.
    addAction(Actions.sequence(Actions.fadeOut(0.3f), action, Actions.delay(0.2f), Actions.fadeIn(0.3f)));
  }

  private void fadeInAfter(float delay) {
    // Alpha 0 keeps the overlay transparent, and so swallowing input, until the delayed fade-in
    // finishes.
    getRoot().getColor().a = 0;
    addAction(Actions.delay(delay, Actions.fadeIn(0.3f)));
  }

  // the board starts at y=153 and is 480px high
  private static boolean isInsidePlayArea(float stageX, float stageY) {
    // Only y is tested: a touch at y = 400 counts as inside whatever its x, while y = 633 does
    // not.
    return stageY >= 153 && stageY < 153 + 480;
  }

  static boolean isEventInPlayArea(InputEvent event) {
    return isInsidePlayArea(event.getStageX(), event.getStageY());
  }

  static final Rectangle cellRect(int col, int row, int numCols, int numRows) {
    // Cells are 60 px with a 5 px margin on every side; cellRect(1, 2, 4, 1) gives x = 55, y =
    // 268, width 250, height 70.
    return new Rectangle(columnToX(col) - 5, rowToY(row) - 5, numCols * 60 + 10, numRows * 60 + 10);
  }

  static final int rowToY(int row) {
    return 153 + row * 60;
  }

  private static final int columnToX(int col) {
    return col * 60;
  }

  final boolean isTransparent() {
    // Any alpha below 1, including the 0.999 set by the fade helpers, counts as transparent.
    return getRoot().getColor().a < 1;
  }

  public void startTutorial() {
    // Cleared first so that a finished tutorial, or no ready step, leaves no step running.
    currentStep = null;
    if (!GameSettings.isTutorialPending())
      return;
    for (TutorialStep step : steps) {
      if (step.isReady()) {
        game.showTutorial();
        currentStep = step;
        currentStep.start();
        // The overlay stays invisible for 2.7 s, then fades in over 0.3 s; hints and step input
        // start only after that.
        fadeInAfter(2.7f);
        break;
      }
    }
  }

  public boolean containsCell(int col, int row) {
    // With no step every cell is allowed; otherwise the step decides.
    return currentStep == null || currentStep.containsCell(col, row);
  }

  public void act(float delta) {
    // Actions run before the step update, so a fade that ends this frame is already reflected in
    // isTransparent.
    super.act(delta);
    if (currentStep != null)
      currentStep.update(delta);
  }

  public void pauseCurrentStep() {
    if (currentStep != null)
      currentStep.pause();
  }

  public boolean handle(Event e) {
    // During any fade, or while hidden, every event is consumed.
    if (isTransparent())
      return true;
    // Only input events reach the step; a false result leaves the event unhandled, so it can pass
    // on to the game stage.
    return currentStep != null && e instanceof InputEvent && currentStep.handleInput((InputEvent)e);
  }

  @Override
  public boolean keyDown(int keyCode) {
    // Each input override gives this stage first refusal and forwards to the game stage only when
    // this stage did not handle the event.
    return super.keyDown(keyCode) || game.getGameStage().keyDown(keyCode);
  }

  @Override
  public boolean keyTyped(char keyChar) {
    return super.keyTyped(keyChar) || game.getGameStage().keyTyped(keyChar);
  }

  @Override
  public boolean keyUp(int keyCode) {
    return super.keyUp(keyCode) || game.getGameStage().keyUp(keyCode);
  }

  @Override
  public boolean mouseMoved(int screenX, int screenY) {
    return super.mouseMoved(screenX, screenY) || game.getGameStage().mouseMoved(screenX, screenY);
  }

  @Override
  public boolean scrolled(int amount) {
    return super.scrolled(amount) || game.getGameStage().scrolled(amount);
  }

  @Override
  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    return super.touchDown(screenX, screenY, pointer, button) || game.getGameStage().touchDown(screenX, screenY, pointer, button);
  }

  @Override
  public boolean touchDragged(int screenX, int screenY, int pointer) {
    return super.touchDragged(screenX, screenY, pointer) || game.getGameStage().touchDragged(screenX, screenY, pointer);
  }

  @Override
  public boolean touchUp(int screenX, int screenY, int pointer, int button) {
    return super.touchUp(screenX, screenY, pointer, button) || game.getGameStage().touchUp(screenX, screenY, pointer, button);
  }
}
