/*
 * Hosts the in-game screen as a stack of at most two scene2d stages: the board stage at the bottom
 * and possibly one dialog or tutorial stage above it. Each show method goes through pushStage,
 * which rebuilds the stack, sends input only to the top stage and refreshes ads for it. render
 * acts on every stage before clearing, then draws them bottom to top, so the board stays visible
 * behind a dialog. The pause, win and fail paths also call the dialog's onShow and, when the app
 * is an Activity, request an AdManager ad.
 */
package com.garmerex.game.jewelsmania.screen2;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.garmerex.game.adis.AdManager;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.state.LevelState;
import com.garmerex.game.jewelsmania.match.LimitType;
import com.garmerex.game.jewelsmania.screen.FailDialog;
import com.garmerex.game.jewelsmania.screen.BoardStage;
import com.garmerex.game.jewelsmania.screen.PauseDialog;
import com.garmerex.game.jewelsmania.screen.TutorialStage;
import com.garmerex.game.jewelsmania.screen.WinDialog;

public class StageScreen implements Screen {
	BoardStage gameStage = new BoardStage(this);
	PauseDialog pauseDialog = new PauseDialog(this);
	FailDialog failDialog = new FailDialog(this);
	WinDialog winDialog = new WinDialog(this);
	TutorialStage tutorialStage = new TutorialStage(this);
	private Array<Stage> stages = new Array<Stage>(2);

	public StageScreen() {
		stages.add(gameStage);
	}

	private void pushStage(Stage stage) {
		// Clearing first means a new dialog replaces the old one rather than stacking on it.
		stages.clear();
		stages.add(gameStage);
		if (stage != gameStage) {
			stages.add(stage);
		}
		// Only the pushed stage gets input, so the board ignores touches while a dialog is open.
		Gdx.input.setInputProcessor(stage);
		showStageAds();
	}

	private void showStageAds() {
		// Ads are always hidden first, so the board and tutorial stages end up with no ad. Players
		// with progress.hasSaved set get none at all.
		JewelsGame.instance.callbacks.hideAllAds();
		if (JewelsGame.progress.hasSaved)
			return;

		Stage stage = currentStage();
		if (stage == pauseDialog) {
			JewelsGame.instance.callbacks.showAds(2);
		} else if (stage == winDialog) {
			JewelsGame.instance.callbacks.showAds(3);
		} else if (stage == failDialog) {
			JewelsGame.instance.callbacks.showAds(4);
		}
	}

	/**
	 * Leaves the game, saves the current board, then clears the mode.
	 */
	public void reset() {
		JewelsGame.instance.goBack();
		JewelsGame.progress.saveCurrentBoard();
		JewelsGame.progress.setMode(null);
	}

	public Stage currentStage() {
		return stages.peek();
	}

	public BoardStage getGameStage() {
		return gameStage;
	}

	public TutorialStage getTutorialStage() {
		return tutorialStage;
	}

	public void dispose() {
		gameStage.dispose();
		pauseDialog.dispose();
		failDialog.dispose();
		winDialog.dispose();
		tutorialStage.dispose();
	}

	public void showGame() {
		pushStage(gameStage);
	}

	public void showTutorial() {
		pushStage(tutorialStage);
	}

	public void showFail() {
		pushStage(failDialog);
		failDialog.onShow();
		if (Gdx.app instanceof Activity) {
			AdManager.runOnUiFailAd((Activity) Gdx.app);
		}
	}

	public void showPause() {
		pushStage(pauseDialog);
		pauseDialog.onShow();
		if (Gdx.app instanceof Activity) {
			AdManager.runOnUiPauseAd((Activity) Gdx.app);
		}
	}

	public void showWin() {
		pushStage(winDialog);
		winDialog.onShow();
		if (Gdx.app instanceof Activity) {
			AdManager.runOnUiSuccessAd((Activity) Gdx.app);
		}
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
		JewelsGame.instance.callbacks.hideAllAds();
	}

	@Override
	public void pause() {
		// Auto-pauses only while the board itself is on top, in timed mode or in an arcade level
		// with a time limit.
		if (currentStage() == gameStage && (JewelsGame.progress.isTimed() || 
				(JewelsGame.progress.isArcade() && LevelState.goal.limitType == LimitType.Time)))
			showPause();
	}

	@Override
	public void render(float delta) {
		// Every stage acts before the clear, then all draw in stack order.
		for (Stage stage : stages)
			stage.act(delta);

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		for (Stage stage : stages)
			stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
		// Restores input to the top stage, since hide set it to null.
		Gdx.input.setInputProcessor(stages.peek());
		showStageAds();
	}

}
