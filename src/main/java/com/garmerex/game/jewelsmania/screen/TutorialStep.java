package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * A single tutorial step. Container for logic that says WHEN to show the step, how long, and
 * must also parse input and move to the next step.
 */
interface TutorialStep {
  /**
   * Returning false blocks touches on that cell through TutorialStage.containsCell.
   */
  boolean containsCell(int col, int row);

  /**
   * Returning true consumes the event, so it never reaches the game stage.
   */
  boolean handleInput(InputEvent e);

  boolean isReady();

  void start();

  void pause();

  void update(float delta);
}
