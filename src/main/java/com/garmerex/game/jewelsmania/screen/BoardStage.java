/*
 * Hosts the gem board, the character image, the top panel and five overlay layers, and takes a
 * level from start to result. startLevel sets the mode, resets the board, loads the layout and
 * shows Ready-Go. Each act frame ticks the score and hint timers and, in Arcade mode, runs update,
 * which detects the end of the level and moves through banner, bonus and sweep states to
 * finishLevel. Pausing is counted by id: holdPause hands out ids from pauseHolds, the banner
 * callbacks give them back, and the board resumes only when no ids remain.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.Background;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.board.Board;
import com.garmerex.game.jewelsmania.board.BoardCoords;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.input.KeyboardCursorListener;
import com.garmerex.game.jewelsmania.input.TouchListener;
import com.garmerex.game.jewelsmania.state.LevelState;
import com.garmerex.game.jewelsmania.match.GameMode;
import com.garmerex.game.jewelsmania.match.LevelData;
import com.garmerex.game.jewelsmania.score.ScoreCounter;
import com.garmerex.game.jewelsmania.banners.BannerGroup;
import com.garmerex.game.jewelsmania.effects2.ScoreLabel;
import com.garmerex.game.jewelsmania.screen.widget.TextureButton;
import com.garmerex.game.jewelsmania.screen.widget.TextureImage;
import com.garmerex.game.jewelsmania.screen2.StageScreen;
import com.garmerex.game.jewelsmania.util.BackKeyUtils;
import com.garmerex.game.jewelsmania.util.UniqueIdGenerator;

/**
 * Stage for the gem board. It listens to its own events in both the capture and bubble phases. Its
 * end-of-level state machine only runs in ARCADE mode.
 */
public class BoardStage extends GameStage implements EventListener,
    com.garmerex.game.jewelsmania.input.Board {

  // stage states
  private static final int RUNNING = 0;
  private static final int READY_GO = 1;
  private static final int ANIMATE_COMPLETE = 3;
  private static final int ANIMATE_NO_MORE = 4;
  private static final int ANIMATE_FAIL_BY_MOVES = 5;
  private static final int ANIMATE_FAIL_BY_TIME = 6;
  private static final int BONUS_STEPS = 7;
  private static final int BONUS_SWEEP = 8;
  /**
   * In WAIT_RESOLVED, finishLevel is called each frame until it saves the result and moves to
   * FINISHED.
   */
  private static final int WAIT_RESOLVED = 9;
  private static final int FINISHED = 10;
  private static final int FAILED = 11;

  /**
   * Time gathered toward the next 0.3 s bonus step; onCompleteShown sets it to 0.
   */
  private float elapsed;
  private HudPanel activePanel;
  /**
   * Holds one of the constants above; update, the end methods and the banner callbacks change it.
   */
  private int state;
  /**
   * Package-visible, and nothing in this class clears it, so the no-more-matches log prints once
   * for the stage's lifetime.
   */
  boolean noMatchesLogged = false;
  private final TopPanel topPanel = new TopPanel();
  private final BannerGroup banners = new BannerGroup();
  /**
   * Scratch list for pickRandomTile. It is cleared after every pick, so it is empty between calls.
   */
  private final Array candidates = new Array(64);
  private int lastPicked = 0;
  public final StageScreen controller;
  /**
   * Created once in the constructor and reused for every level.
   */
  Board board;

  private TextureImage boyImage;

  public BoardStage(StageScreen c) {
    controller = c;
    // Registered twice; handle() sends capture-phase events to handleCaptured and the rest by
    // type.
    addListener(this);
    addCaptureListener(this);

    board = new Board();
    // Starts at y 207; resetBoard moves it to boardOffset for the current mode.
    board.setPosition(0, 207);
    boyImage = new TextureImage(Assets.getGameAtlasForFx().findRegion("boy"));
    boyImage.setSize(500, 395);
    boyImage.setPosition(0, -80);

    addActor(boyImage);
    // Added after the image so the board draws on top of it.
    addActor(board);

    addActor(topPanel);

    // Five full-screen overlay layers added after the board and top panel, so they draw above
    // them. They are untouchable, so they never take touches meant for the board.
    layers = new Group[5];
    for (int i = 0; i < 5; i++) {
      Group layer = new Group();
      layer.setBounds(0, 0, 480, 800);
      layer.setTouchable(Touchable.disabled);
      addActor(layer);
      layers[i] = layer;
    }

    // TouchListener receives this stage as its input.Board and is added after the layers.
    inputListener = new TouchListener(this);
    addListener(inputListener);

    // The keyboard cursor is only added where a keyboard is expected: desktop, WebGL and applet.
    if (Gdx.app.getType() == ApplicationType.Desktop || Gdx.app.getType() == ApplicationType.WebGL
        || Gdx.app.getType() == ApplicationType.Applet) {
      desktopListener = new KeyboardCursorListener(this);
      addListener(desktopListener);
    }

    // These must exist before the first holdPause, isRunning or hint call.
    pauseHolds = new UniqueIdGenerator();
    hintTimer = new CountdownTimer(this);
  }

  /**
   * Columns need no offset, unlike toRow, because the board stays at x 0.
   */
  public static int toColumn(float x) {
    return BoardCoords.toColumn(x);
  }

  private void setMode(GameMode mode) {
    // The mode is stored first, because isArcade below reads it back.
    JewelsGame.progress.setMode(mode);
    if (JewelsGame.progress.isArcade()) {
      activePanel = topPanel;
    } else {
      // In other modes topPanel stays the activePanel for the glow colour and refresh, but it is
      // taken off the stage.
      activePanel = topPanel;
      topPanel.remove();
    }
  }

  private void prepareBoard(boolean firstLoad) {
    // Only Arcade loads a layout; other modes keep the board as resetBoard left it.
    switch (JewelsGame.progress.getMode()) {
      case Arcade: {
        loadBoard(firstLoad);
        break;
      }
      default:
        break;
    }
  }

  /**
   * When isRunning() is false, every captured event is stopped before it reaches children, and the
   * back key also pauses. When running, events pass through untouched and false is returned.
   */
  private boolean handleCaptured(Event e) {
    // The capture phase runs before the children do, so stopping the event here keeps all input
    // from the board while any pause id is held.
    boolean running = isRunning();
    if (!running) {
      if (BackKeyUtils.isBackEvent(e)) {
        SoundPlayer.playSound(16);
        pause();
      }
      e.stop();
    }
    return !running;
  }

  private boolean handleInput(InputEvent e) {
    // The back key pauses the game and consumes the event; all other input passes on.
    if (BackKeyUtils.isBackEvent(e)) {
      SoundPlayer.playSound(16);
      pause();
      return true;
    }
    return false;
  }

  /**
   * Ids are the ones given to TextureButton at creation; 0 is the pause button built in TopPanel.
   */
  private boolean handleButton(ButtonEvent event) {
    if (event.getTarget() instanceof TextureButton) {
      int id = ((TextureButton) event.getTarget()).slot;
      switch (id) {
        case 0: {
          SoundPlayer.playSound(16);
          pause();
          return true;
        }
        case 1: {
          // Returns true whether or not a hint was shown, but plays the sound only when one was.
          if (tryHint()) {
            SoundPlayer.playSound(16);
          }
          return true;
        }
        case 2: {
          SoundPlayer.playSound(16);
          if (JewelsGame.progress.lives > 0) {
            useBooster();
            break;
          }
          return true;
        }
        default:
          break;
      }
    }
    return false;
  }

  /**
   * The row depends on the board's vertical offset, which differs between level mode and other
   * modes.
   */
  public static int toRow(float y) {
    // The board's y is subtracted first. For example, in Arcade a y of 353 becomes 200 before
    // BoardCoords.toRow.
    return BoardCoords.toRow(y - boardOffset());
  }

  public static BoardStage current() {
    // Static lookup that lets effects such as ComboText find the live stage through the game
    // screen.
    return JewelsGame.instance.getGameScreen().getGameStage();
  }

  private void loadBoard(boolean reset) {
    // Level state is reset first, then the background band is set, then the layout for
    // LevelState.levelId is loaded.
    LevelState.resetLevel();
    refreshTheme();
    byte[][] layout = LevelData.getTiles(LevelState.levelId);
    board.loadLayout(layout);
  }

  /**
   * Returns a random plain gem on the board, or null if there is none.
   *
   * @param activeOnly if true only idle gems are picked, otherwise any gem that is not being
   *        destroyed.
   */
  public Gem pickRandomTile(boolean activeOnly) {
    // Scans the whole 8x8 grid for plain gems (special 0). Array.random() returns null when no
    // candidate was found.
    for (int x = 0; x < 8; x++) {
      for (int y = 0; y < 8; y++) {
        Gem cand = board.getCell(x, y).getGem();
        if (cand != null && cand.getSpecial() == 0) {
          if (activeOnly) {
            if (cand.isIdle()) {
              candidates.add(cand);
            }
          } else {
            if (!cand.isDestroying()) {
              candidates.add(cand);
            }
          }
        }
      }
    }
    Gem gem = (Gem) candidates.random();
    candidates.clear();
    return gem;
  }

  /**
   * Ordering matters here. First, detect the end condition: goal reached, moves used up or time
   * run out. holdPause then runs only on the frame levelEnded flips. After that, the state
   * machine advances.
   */
  private void update(float dt) {
    // gameOver and paused freeze the whole state machine, bonus timer included.
    if (LevelState.gameOver) {
      return;
    }
    if (LevelState.paused) {
      return;
    }
    if (isActive() && isRunning()) {
      // Time only ticks while this stage is current and no pause id is held.
      LevelState.tickTime(dt);
    }
    if (!LevelState.levelEnded) {
      if (LevelState.levelDone) {
        // Only the Flip and Object goal kinds are handled, so for any other kind levelDone does
        // not end the level here.
        switch (LevelState.goal.goalKind) {
          case Flip: {
            LevelState.levelEnded = true;
            break;
          }
          case Object: {
            LevelState.levelEnded = true;
            break;
          }
        }
      }
      // Limits are checked even on the frame the goal was met; either one sets the same flag.
      switch (LevelState.goal.limitType) {
        case Moves: {
          if (LevelState.movesLeft <= 0) {
            LevelState.levelEnded = true;
          }
          break;
        }
        case Time: {
          if (LevelState.timeLeft <= 0) {
            LevelState.levelEnded = true;
          }
          break;
        }
      }
      if (LevelState.levelEnded) {
        // The returned id is not kept, so this hold stays until clearPauses empties pauseHolds at
        // the next reset.
        holdPause();
      }
    }
    // While play continues, a settled board with no possible move ends the round.
    if (!LevelState.levelEnded) {
      // Checked every frame; handleNoMoreMatches only acts while state is RUNNING.
      if (board.isSettled()) {
        if (!board.hasPossibleMoves()) {
          handleNoMoreMatches();
        }
      }
    } else if (state == RUNNING) {
      // The end is only acted on once cascades have settled.
      if (board.isSettled()) {
        // A met goal wins over a limit that ran out on the same frame.
        if (LevelState.levelDone) {
          beginAnimation();
        } else {
          switch (LevelState.goal.limitType) {
            case Moves: {
              endByMoves();
              break;
            }
            case Time: {
              endByTime();
              break;
            }
          }
        }
      }
    } else if (state == BONUS_STEPS) {
      // Bonus phase: one step every 0.3 s. Subtracting keeps any leftover time instead of dropping
      // it. Each step costs one move, or 5 s of time clamped at 0, and adds 1000 to the score.
      // Example: 12 s left gives 12 -> 7 -> 2, and then 2 < 2.5 zeroes the time and moves to
      // BONUS_SWEEP.
      elapsed += dt;
      if (elapsed < 0.3f) {
        return;
      }
      elapsed -= 0.3f;
      boolean effect = false;
      switch (LevelState.goal.limitType) {
        case Moves: {
          if (LevelState.movesLeft > 0) {
            effect = true;
            // Each remaining move gives one step, so 3 moves give three 1000-point steps.
            LevelState.movesLeft--;
          }
          break;
        }
        case Time: {
          // Time below 2.5 s counts as none. For example, 4 s gives one step, going to -1 and
          // being clamped to 0, and the next tick ends the phase.
          if (LevelState.timeLeft >= 2.5f) {
            effect = true;
            LevelState.timeLeft -= 5.0f;
            if (LevelState.timeLeft < 0) {
              LevelState.timeLeft = 0;
            }
          } else {
            effect = false;
            LevelState.timeLeft = 0;
          }
          break;
        }
      }
      // A step still scores 1000 when no plain gem is left, but converts nothing.
      if (effect) {
        LevelState.score += 1000;
        Gem gem = pickRandomTile(false);
        if (gem != null) {
          // The gem turns into special 2 or 3 at random.
          gem.setSpecial(MathUtils.randomBoolean() ? 2 : 3);
          SoundPlayer.playSound(44);
          ScoreLabel.spawn(1000, gem.getCenterX(), gem.getCenterY(), gem.getGemType());
        }
      } else {
        state = BONUS_SWEEP;
      }
    } else if (state == BONUS_SWEEP) {
      // Sweeps rows from y = 7 down to 0. Each special gem explodes 0.4 s after the previous one.
      // Example: the first gem explodes at 0.4 s with delay 0.65, the second at 0.8 s with delay
      // 1.05.
      float sweepDelay = 0.0f;
      // The loop runs y from 7 down to 0.
      for (int y = 8; y-- > 0;) {
        for (int x = 0; x < 8; x++) {
          Gem gem = board.getCell(x, y).getGem();
          if (gem != null && gem.getSpecial() != 0 && !gem.isDestroying()) {
            sweepDelay += 0.4f;
            gem.setLocked(true);
            gem.setDelay(0.25f + sweepDelay);
            // Special 4 gems explode toward a random plain gem.
            if (gem.getSpecial() != Gem.HYPERSPACE) {
              gem.explode(sweepDelay, null);
            } else {
              // A hyperspace gem with no plain gem left is locked and delayed but not exploded.
              Gem repl = pickRandomTile(false);
              if (repl != null) {
                gem.explode(sweepDelay, repl);
              }
            }
          }
        }
      }
      // The sweep runs again every frame until the board settles; gems already being destroyed are
      // skipped.
      if (board.isSettled()) {
        state = WAIT_RESOLVED;
      }
    } else if (state == WAIT_RESOLVED) {
      // finishLevel also waits for a settled board, and runs only once because it sets paused.
      finishLevel();
    }
  }

  /**
   * A booster is only spent when an idle plain gem was found. The gem is locked while it shrinks
   * and fades out over 0.2 s. TileSpecialAction then makes it special 4 while it grows back over
   * 0.3 s, and TileResetAction unlocks it.
   */
  private void useBooster() {
    // With activeOnly true, only idle gems qualify, so a gem in mid-animation is never picked.
    Gem gem = pickRandomTile(true);
    if (gem != null) {
      gem.resetState();
      gem.setLocked(true);
      gem.addAction(Actions.sequence(Actions.parallel(
          Actions.scaleTo(0, 0, 0.2f, Interpolation.sineOut),
          Actions.fadeOut(0.2f, Interpolation.sineOut)),
          Actions.parallel(Actions.action(TileSpecialAction.class),
              Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut),
              Actions.fadeIn(0.3f, Interpolation.sineOut)),
          Actions.action(TileResetAction.class)));
      // lives only drops on success; handleButton has already checked that it is above 0.
      JewelsGame.progress.lives--;
    }
  }

  /**
   * pauseHolds is only cleared and the board resumed when not running; lastPicked is always reset.
   */
  private void clearPauses() {
    if (!isRunning()) {
      // Clearing the ids first makes isRunning true before the board resumes.
      pauseHolds.clear();
      board.resume();
    }
    lastPicked = 0;
  }

  /**
   * Board y: 153 in level mode, 207 otherwise, matching the constructor's initial position.
   */
  private static float boardOffset() {
    return !JewelsGame.progress.isArcade() ? 207.0f : 153.0f;
  }

  private boolean tryHint() {
    return hintTimer.tryShowHint();
  }

  /**
   * Leftover banners and layer actors are cleared before the board resets. The hint cooldown
   * starts at 0.
   */
  private void resetBoard() {
    controller.showGame();
    // All pause ids are dropped, including the hold taken when the last level ended, whose id was
    // not kept.
    clearPauses();
    banners.removeAll();
    for (Group l : layers) {
      l.clear();
    }
    board.setY(boardOffset());
    board.reset();
    ScoreCounter.reset();
    // The state goes back to RUNNING here, and beginRound then moves it to READY_GO.
    state = RUNNING;
    hintTimer.reset();
  }

  private void beginAnimation() {
    if (state == RUNNING) {
      state = ANIMATE_COMPLETE;
      // No new pause id is taken here, because update already holds one from the frame the level
      // ended.
      banners.showComplete(0);
    }
  }

  /**
   * Logs only while noMatchesLogged is false, and sets it on the first log.
   */
  private void handleNoMoreMatches() {
    if (!noMatchesLogged) {
      System.out.println("GameStage noMoreMatches status:" + state);
      noMatchesLogged = true;
    }
    // The RUNNING guard makes this fire once, even though update calls it every frame while the
    // board has no moves.
    if (state == RUNNING) {
      state = ANIMATE_NO_MORE;
      // holdPause runs before the banner, so the board is paused while it shows; the id comes back
      // through onNoMoreMatchesShown.
      banners.showNoMoreMatches(holdPause());
      // Classic mode records the end of the session at once; other modes decide in
      // onNoMoreMatchesShown.
      if (JewelsGame.progress.isClassic()) {
        JewelsGame.progress.finishMode();
      }
    }
  }

  private void endByMoves() {
    if (state == RUNNING) {
      // The mode is finished before the banner shows; the id comes back through onOutOfMovesShown.
      JewelsGame.progress.finishMode();
      state = ANIMATE_FAIL_BY_MOVES;
      banners.showOutOfMoves(holdPause());
    }
  }

  private void endByTime() {
    if (state == RUNNING) {
      JewelsGame.progress.finishMode();
      state = ANIMATE_FAIL_BY_TIME;
      banners.showOutOfTime(holdPause());
    }
  }

  /**
   * Music track is chosen by mode; other modes keep whatever is playing.
   */
  private void beginRound() {
    controller.getTutorialStage().startTutorial();
    activePanel.refresh();
    board.startRound();
    // READY_GO keeps a pause id until onReadyGoShown releases it and sets RUNNING.
    state = READY_GO;
    banners.showReadyGo(holdPause());
    switch (JewelsGame.progress.getMode()) {
      case Classic: {
        SoundPlayer.playMusic(2);
        break;
      }
      case Time: {
        SoundPlayer.playMusic(3);
        break;
      }
      case Arcade: {
        SoundPlayer.playMusic(1);
        break;
      }
      default:
        break;
    }
  }

  private void refreshTheme() {
    // The band follows progress.getLevel, and the top panel's background is refreshed to match.
    setBackground(Background.getLevelBand(JewelsGame.progress.getLevel()));
    if (topPanel != null) {
      topPanel.refreshBackground();
    }
  }

  /**
   * Setting paused makes update return early on later frames, so the result is saved once. Stars
   * are rated from the score.
   */
  private void finishLevel() {
    if (LevelState.paused || !board.isSettled()) {
      return;
    }
    // The state changes before saving, so later frames leave WAIT_RESOLVED behind.
    state = FINISHED;
    LevelState.paused = true;
    // Stars come from LevelData for this level and the final score, which includes the bonus
    // steps.
    JewelsGame.progress.recordResult(LevelState.levelId,
        LevelData.getStarRating(LevelState.levelId, LevelState.score), LevelState.score);
    controller.showWin();
  }

  @Override
  public void clearSelection() {
    board.clearSelection();
  }

  /**
   * The board resumes only if the id was held and removing it left no ids (isRunning() true).
   */
  public void releasePause(int id) {
    // Releasing an id that is not held leaves the board as it is.
    if (pauseHolds.remove(id) && isRunning()) {
      board.resume();
    }
    if (id == lastPicked) {
      lastPicked = 0;
    }
  }

  /**
   * Actor coordinates are taken as board-local and shifted into stage space. layer must be 0 to 4.
   */
  public void addToLayer(Actor a, int layer) {
    // For example, ComboText at 240, 288 with the board at y 207 lands at 240, 495 in stage space.
    a.translate(board.getX(), board.getY());
    layers[layer].addActor(a);
  }

  /**
   * Order matters: the mode is set first, because resetBoard's offset and prepareBoard's switch
   * read it.
   */
  public void startLevel(GameMode mode, boolean firstLoad) {
    setMode(mode);
    resetBoard();
    prepareBoard(firstLoad);
    beginRound();
  }

  /**
   * When another stage is on top, only cells the tutorial stage allows accept touches.
   */
  @Override
  public boolean isInside(int x, int y) {
    if (isActive() || controller.getTutorialStage().containsCell(x, y)) {
      return board.isInside(x, y);
    }
    return false;
  }

  /**
   * When not active, both cells of the swap must be allowed by the tutorial stage.
   */
  @Override
  public boolean trySwap(int fromX, int fromY, int toX, int toY) {
    if (!isActive()) {
      TutorialStage tutorial = controller.getTutorialStage();
      if (!tutorial.containsCell(fromX, fromY) || !tutorial.containsCell(toX, toY)) {
        return false;
      }
    }
    return board.trySwap(fromX, fromY, toX, toY);
  }

  /**
   * Score counter and hint timers tick in every mode; the level state machine only runs in ARCADE.
   */
  @Override
  public void act(float delta) {
    // Actors act first, so update sees this frame's board changes.
    super.act(delta);
    ScoreCounter.update(delta);
    hintTimer.update(delta);
    switch (JewelsGame.progress.getMode()) {
      case Arcade: {
        update(delta);
        break;
      }
      default:
        break;
    }
  }

  /**
   * Enters the bonus phase with elapsed at 0, so the first step comes after 0.3 s.
   */
  public void onCompleteShown(int pauseId) {
    releasePause(pauseId);
    state = BONUS_STEPS;
    ScoreCounter.reset();
    elapsed = 0;
  }

  @Override
  public boolean isSelected(int col, int row) {
    return board.isSelected(col, row);
  }

  /**
   * Returns the next pauseHolds id, for releasePause. The board is paused first when running.
   */
  public int holdPause() {
    // A hold taken while already paused only adds an id; board.pause runs at the start of a paused
    // stretch.
    if (isRunning()) {
      board.pause();
    }
    return pauseHolds.nextId();
  }

  /**
   * With an active session, go straight to stars. Otherwise keep playing if the board allows it,
   * else end the session.
   */
  public void onNoMoreMatchesShown(int id) {
    releasePause(id);
    ScoreCounter.reset();
    // Classic mode already called finishMode in handleNoMoreMatches, so it goes straight to the
    // fail screen.
    if (JewelsGame.progress.isClassic()) {
      state = FAILED;
      controller.showFail();
    } else {
      // When the board can continue, play resumes in RUNNING and update checks for possible moves
      // again on the next frame.
      if (board.canContinue()) {
        state = RUNNING;
      } else {
        state = FAILED;
        JewelsGame.progress.finishMode();
        controller.showFail();
      }
    }
  }

  @Override
  public void select(int x, int y) {
    board.select(x, y);
  }

  public Board getBoard() {
    return board;
  }

  public void onOutOfMovesShown(int id) {
    releasePause(id);
    state = FAILED;
    controller.showFail();
  }

  public Color getHighlightColor() {
    // activePanel is topPanel in every mode.
    return activePanel.getGlowColor();
  }

  public void onOutOfTimeShown(int id) {
    releasePause(id);
    state = FAILED;
    controller.showFail();
  }

  public void onReadyGoShown(int id) {
    releasePause(id);
    // RUNNING after Ready-Go turns the end-of-level checks in update back on.
    state = RUNNING;
  }

  public boolean isActive() {
    return controller.currentStage() == this;
  }

  /**
   * Running means pauseHolds holds no ids.
   */
  public boolean isRunning() {
    return !pauseHolds.hasIds();
  }

  public void pause() {
    controller.showPause();
  }

  /**
   * Events are ignored unless this is the current stage. Capture-phase events are checked first.
   */
  @Override
  public boolean handle(Event e) {
    // A capture-phase stop blocks the bubble phase, so the branches below only see events that
    // arrived while running.
    if (isActive()) {
      if (e.isCapture()) {
        return handleCaptured(e);
      } else if (e instanceof ButtonEvent) {
        return handleButton((ButtonEvent) e);
      } else if (e instanceof InputEvent) {
        return handleInput((InputEvent) e);
      }
    }
    return false;
  }

  public void restart() {
    // Same order as startLevel, but it keeps the current mode and always passes true for
    // firstLoad.
    resetBoard();
    prepareBoard(true);
    beginRound();
  }

  public void resumeGame() {
    controller.showGame();
  }

  /**
   * The idle-hint timer always restarts. In level mode, moves are ticked and the board refreshed,
   * and a tutorial step is paused if another stage is on top.
   */
  public void onMove() {
    hintTimer.resetIdle();
    if (JewelsGame.progress.isArcade()) {
      // Moves only tick in Arcade; other modes only restart the idle hint.
      LevelState.tickMoves();
      board.refresh();
      if (!isActive()) {
        controller.getTutorialStage().pauseCurrentStep();
      }
    }
  }

  private TouchListener inputListener;
  /**
   * Stays null on platforms that get no keyboard cursor.
   */
  private KeyboardCursorListener desktopListener;

  /**
   * Reset for each round by resetBoard; its idle time restarts on every move.
   */
  private CountdownTimer hintTimer;
  private UniqueIdGenerator pauseHolds;

  /**
   * Five overlay groups, indices 0 to 4, added above the board in index order.
   */
  private Group[] layers;

}
