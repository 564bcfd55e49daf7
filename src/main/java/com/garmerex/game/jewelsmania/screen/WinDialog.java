/*
 * Builds and runs the level-complete overlay: shade, board, title, character art, next, restart
 * and menu buttons, a counting score and three star slots at fixed stage coordinates. The dialog
 * listens to itself, so handle routes clicks to handleClick and key events to handleInput. onShow
 * has to run every time the dialog appears, restarting the score count, replaying the star
 * animation for the earned rating and starting the win music and sound. Every button acts through
 * the shared StageScreen: advancing loads the next level into LevelState before starting the game
 * stage, while restart and menu call the game stage or reset the screen.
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
import com.garmerex.game.jewelsmania.match.GameMode;
import com.garmerex.game.jewelsmania.match.LevelData;
import com.garmerex.game.jewelsmania.actions.PlaySoundAction;
import com.garmerex.game.jewelsmania.screen.widget.TextureButton;
import com.garmerex.game.jewelsmania.screen.widget.TextureImage;
import com.garmerex.game.jewelsmania.screen2.StageScreen;
import com.garmerex.game.jewelsmania.util.BackKeyUtils;

public class WinDialog extends GameStage implements EventListener {

	public final StageScreen screens;

	/**
	 * Star slot positions, used index by index for frames and stars; the middle slot sits 25 units
	 * higher than the outer two.
	 */
	private static final float[] xPositions = { 100f, 199f, 300f };
	private static final float[] yPositions = { 450f, 475f, 450f };

	private ShadeActor dimmer;

	private TextureImage background;
	private TextureImage topBar;
	private TextureImage boy;
	private TextureImage winLabel;

	private TextureButton nextButton;
	private TextureButton restartButton;
	private TextureButton menuButton;

	private WinScoreActor scoreActor;

	private TextureImage[] stars;

	public WinDialog(StageScreen screens) {
		this.screens = screens;
		addListener(this);

		// A lighter shade than the 0.9 used by the fail and pause dialogs.
		dimmer = new ShadeActor(0.8f);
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

		// boy
		boy = new TextureImage(Assets.getGameAtlasForFx()
				.findRegion("boy"));
		boy.setSize(500, 395);
		// At y -80 the figure extends past the bottom edge, and it is added before the title and
		// buttons so they draw over it.
		boy.setPosition(0, -80);
		addActor(boy);

		// Win
		winLabel = new TextureImage(Assets.getGameDialogAtlas().findRegion(
				"win"));
		winLabel.setSize(205, 63);
		winLabel.setPosition(137.5f, 800 - 215);
		addActor(winLabel);

		// btn
		nextButton = new TextureButton(12288);
		nextButton.setTextures(Assets.getGameDialogAtlas().findRegion(
				"btn_overnext"), Assets.getGameDialogAtlas().findRegion(
				"btn_overnext_pressed"));
		nextButton.setSize(99, 99);
		nextButton.setPosition(800 - 609.5f, 800 - 548);
		addActor(nextButton);

		restartButton = new TextureButton(12289);
		restartButton.setTextures(Assets.getGameDialogAtlas().findRegion(
				"btn_restart"), Assets.getGameDialogAtlas().findRegion(
				"btn_restart_pressed"));
		restartButton.setSize(99, 99);
		restartButton.setPosition(800 - 504, 800 - 548);
		addActor(restartButton);

		menuButton = new TextureButton(12290);
		menuButton.setTextures(Assets.getGameDialogAtlas().findRegion(
				"btn_menu"), Assets.getGameDialogAtlas().findRegion(
				"btn_menu_pressed"));
		menuButton.setSize(99, 99);
		menuButton.setPosition(800 - 715, 800 - 548);
		addActor(menuButton);

		TextureAtlas atlas = Assets.getGameDialogAtlas();
		scoreActor = new WinScoreActor();
		scoreActor.setY(800 - 390);
		addActor(scoreActor);

		// add three star
		AtlasRegion framebottomRegion = atlas.findRegion("win_frame_bottom");

		// Frames are added before the stars at the same spots, so each star covers its empty
		// frame.
		for (int i = 0; i < 3; i++) {
			TextureImage frame = new TextureImage(framebottomRegion, false);
			frame.setSize(76, 76);
			frame.setPosition(xPositions[i], yPositions[i]);
			addActor(frame);
		}

		// star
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
		// A back-key release leaves for the menu and marks the event as handled.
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

			switch (btn.slot) {
			case 12288:
				// Only level ids below 128 advance: from 127 the game loads 128, while finishing
				// 128 returns to the menu. The next level always starts in Arcade mode.
				if (LevelState.levelId < 128) {
					LevelState.loadLevel(LevelState.levelId + 1);
					screens.getGameStage().startLevel(GameMode.Arcade, true);
				} else {
					screens.reset();
				}

				return true;

			case 12289:
				screens.getGameStage().restart();
				return true;

			case 12290:
				screens.reset();
				return true;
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

		// The rating is computed from LevelState.score, while the counter reads
		// JewelsGame.progress.
		int starCount = LevelData.getStarRating(LevelState.levelId,LevelState.score);
		// Only the first starCount stars animate. Star i waits 0.3 + 0.55 * i seconds (0.3, 0.85,
		// 1.4), becomes visible, fades in over 0.08 s while shrinking from 8 to 1 over 0.35 s,
		// then plays sound 21.
		for (int i = 0; i < starCount; ++i) {
			stars[i].addAction(Actions.sequence(Actions.delay(0.3f + 0.55f * i),
					Actions.visible(true), Actions.parallel(
							Actions.fadeIn(0.08f, Interpolation.sineIn), Actions.scaleTo(1f,
									1f, 0.35f, Interpolation.sineIn)), PlaySoundAction.sound(21)));
		}
		// play sound
		SoundPlayer.playMusic(5);
		SoundPlayer.playSound(20);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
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
