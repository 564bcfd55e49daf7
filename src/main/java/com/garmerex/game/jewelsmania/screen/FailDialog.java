/*
 * Builds and runs the level-failed overlay: a dimmed backdrop, a board, a title, restart and menu
 * buttons, a counting score and three star slots, all at fixed stage coordinates. The dialog
 * registers itself as its own listener, so handle receives button clicks as ButtonEvents and key
 * events as InputEvents, and routes them to handleClick or handleInput. onShow has to be called
 * each time the dialog appears: it restarts the score count and replays the star animation for the
 * rating earned. Both ways out go through the shared StageScreen, either restarting the game stage
 * or resetting to the menu.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.state.LevelState;
import com.garmerex.game.jewelsmania.match.LevelData;
import com.garmerex.game.jewelsmania.actions.PlaySoundAction;
import com.garmerex.game.jewelsmania.screen.widget.TextureButton;
import com.garmerex.game.jewelsmania.screen.widget.TextureImage;
import com.garmerex.game.jewelsmania.screen2.StageScreen;
import com.garmerex.game.jewelsmania.util.BackKeyUtils;

public class FailDialog extends GameStage implements EventListener {

	public final StageScreen screens;

	/**
	 * Star slot positions, used index by index for both the empty frames and the stars; the middle
	 * slot sits 25 units higher than the two outer ones.
	 */
	private static final float[] xPositions = { 100f, 199f, 300f };
	private static final float[] yPositions = { 450f, 475f, 450f };

	private ShadeActor dimmer;

	private TextureImage background;
	private TextureImage topBar;
	private TextureImage failLabel;

	private TextureButton restartButton;
	private TextureButton menuButton;

	private ScoreActor scoreActor;

	private TextureImage[] stars;

	public FailDialog(StageScreen screens) {
		this.screens = screens;
		addListener(this);

		// gray background
		dimmer = new ShadeActor(0.9f);
		// Added first, so scene2d draws the shade beneath every actor added after it.
		addActor(dimmer);

		// background board
		background = new TextureImage(Assets.getGameDialogAtlas().findRegion(
				"bg_b"));
		background.setSize(322, 320);
		background.setPosition(79, 820 - 560);
		addActor(background);

		topBar = new TextureImage(Assets.getGameDialogAtlas().findRegion(
				"bg_top"));
		topBar.setSize(414, 68);
		topBar.setPosition(33, 800 - 270);
		addActor(topBar);

		failLabel = new TextureImage(Assets.getGameDialogAtlas().findRegion(
				"fail"));
		failLabel.setSize(205, 63);
		failLabel.setPosition(137.5f, 800 - 215);
		addActor(failLabel);

		// 8192 is the value handleClick matches against slot to restart, and 8194 does the same
		// for the menu button; this button resolves to x 266, y 252.
		restartButton = new TextureButton(8192);
		restartButton.setTextures(Assets.getGameDialogAtlas().findRegion(
				"btn_restart"), Assets.getGameDialogAtlas().findRegion(
				"btn_restart_pressed"));
		restartButton.setSize(99, 99);
		restartButton.setPosition(800 - 534, 800 - 548);
		addActor(restartButton);

		menuButton = new TextureButton(8194);
		menuButton.setTextures(Assets.getGameDialogAtlas().findRegion(
				"btn_menu"), Assets.getGameDialogAtlas().findRegion(
				"btn_menu_pressed"));
		menuButton.setSize(99, 99);
		menuButton.setPosition(800 - 685, 800 - 548);
		addActor(menuButton);

		scoreActor = new ScoreActor();
		scoreActor.setY(800 - 400);
		addActor(scoreActor);

		TextureAtlas atlas = Assets.getGameDialogAtlas();
		AtlasRegion framebottomRegion = atlas.findRegion("win_frame_bottom");

		// Frames are added before the stars at the same positions, so each star draws on top of
		// its empty frame.
		for (int i = 0; i < 3; i++) {
			TextureImage frame = new TextureImage(framebottomRegion, false);
			frame.setSize(76, 76);
			frame.setPosition(xPositions[i], yPositions[i]);
			addActor(frame);
		}

		// stars
		AtlasRegion starRegion = atlas.findRegion("win_star");
		stars = new TextureImage[3];
		for (int i = 0; i < stars.length; i++) {
			TextureImage star = new TextureImage(starRegion, false);
			star.setSize(76, 76);
			star.setPosition(xPositions[i], yPositions[i]);
			stars[i] = star;
			addActor(star);
		}
	}

	private boolean handleInput(InputEvent event) {
		boolean result = false;
		// A back-key release leaves the failed level for the menu rather than restarting it, and
		// marks the event as handled.
		if (BackKeyUtils.isBackKeyUp(event)) {
			SoundPlayer.playSound(16);
			screens.reset();

			result = true;
		}

		return result;
	}

	private boolean handleClick(ButtonEvent event) {
		if (event.getTarget() instanceof TextureButton) {
			SoundPlayer.playSound(16);
			TextureButton btn = (TextureButton) event.getTarget();

			// Any other slot value only plays the click sound. The method answers false in every
			// case.
			switch (btn.slot) {
			case 8192:
				screens.getGameStage().restart();
				break;

			case 8194:
				screens.reset();
			}
		}

		return false;
	}

	public void onShow() {
		scoreActor.startCount();

		// set stars
		for (int i = 0; i < 3; ++i) {
			TextureImage star = stars[i];
			star.setVisible(false);
			star.clearActions();
			star.setScale(8f);
			star.getColor().a = 0f;
		}

		// The rating is computed from LevelState.score, while the score counter reads
		// JewelsGame.progress.
		int starCount = LevelData.getStarRating(LevelState.levelId,LevelState.score);
		// Only the first starCount stars animate; the rest stay hidden. Star i waits 0.3 + 0.55 *
		// i seconds (0.3, 0.85 and 1.4 s), becomes visible, fades in over 0.08 s while shrinking
		// from scale 8 to 1 over 0.35 s, and plays sound 21 once both finish.
		for (int i = 0; i < starCount; ++i) {
			stars[i].addAction(Actions.sequence(Actions.delay(0.3f + 0.55f * i),
					Actions.visible(true), Actions.parallel(
							Actions.fadeIn(0.08f, Interpolation.sineIn), Actions.scaleTo(1f,
									1f, 0.35f, Interpolation.sineIn)), PlaySoundAction.sound(21)));
		}

		// play sound
		SoundPlayer.playSound(20);
	}

	@Override
	public boolean handle(Event event) {
		if (event instanceof ButtonEvent) {
			return handleClick((ButtonEvent) event);
		} else if (event instanceof InputEvent) {
			return handleInput((InputEvent) event);
		} else {
			return false;
		}
	}
}
