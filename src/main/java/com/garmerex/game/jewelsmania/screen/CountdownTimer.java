/*
 * Runs two timers for the board hint. hintCountdown gates manual requests in tryShowHint, and
 * idleTimer shows a hint by itself after 8 s without a resetIdle call. Either path shows the hint
 * on stage.board, then reloads both timers through updateHintDelay. reset clears the gate so the
 * next request succeeds at once.
 */
package com.garmerex.game.jewelsmania.screen;

import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.state.LevelState;

class CountdownTimer {
  final BoardStage stage;

  CountdownTimer(BoardStage stage) {
    this.stage = stage;
  }

  /**
   * Classic waits 2 s, Time waits 4 s, and Arcade follows the goal's limit type. Any other mode or
   * limit type keeps the old value, which may already be zero or below.
   */
  private void updateHintDelay() {
    switch (JewelsGame.progress.getMode()) {
      case Classic: {
        hintCountdown = 2;
        break;
      }
      case Time: {
        hintCountdown = 4;
        break;
      }
      case Arcade: {
        switch (LevelState.goal.limitType) {
          case Moves: {
            hintCountdown = 2;
            break;
          }
          case Time: {
            hintCountdown = 4;
            break;
          }
        }
        break;
      }
      default:
        break;
    }
    resetIdle();
  }

  public void update(float dt) {
    if (hintCountdown > 0) {
      hintCountdown -= dt;
    }
    // The idle hint only counts down while the stage is on top, running, and hints are enabled. After
    // it fires, resetIdle reloads 8 s, so it repeats every 8 s.
    if (stage.isActive() && stage.isRunning() && JewelsGame.progress.hintsEnabled) {
      if (idleTimer > 0) {
        idleTimer -= dt;
        if (idleTimer <= 0) {
          stage.board.showHint();
          updateHintDelay();
        }
      }
    }
  }

  public boolean tryShowHint() {
    if (hintCountdown <= 0) {
      stage.board.showHint();
      updateHintDelay();
      return true;
    }
    return false;
  }

  private float idleTimer;
  private float hintCountdown;

  public void reset() {
    hintCountdown = 0;
    resetIdle();
  }

  public void resetIdle() {
    idleTimer = 8.0f;
  }
}
