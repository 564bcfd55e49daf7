/*
 * Builds the pause overlay shown over the game: shade, board, top and bottom bars, a title, and
 * continue, restart and menu buttons at fixed stage coordinates. It listens to itself, so handle
 * receives button clicks and key events and sends them to handleClick or handleInput. Continuing
 * and the back key both call resumeGame on the game stage, restarting first clears the shared
 * progress, and the menu button resets the StageScreen.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.screen.widget.TextureButton;
import com.garmerex.game.jewelsmania.screen.widget.TextureImage;
import com.garmerex.game.jewelsmania.screen2.StageScreen;
import com.garmerex.game.jewelsmania.util.BackKeyUtils;

public class PauseDialog extends GameStage implements EventListener {

	public final StageScreen screens;

	private ShadeActor dimmer;
	
	private TextureImage background;
	private TextureImage topBar, bottomBar;
	private TextureImage pauseLabel;

	private TextureButton continueButton;
	private TextureButton restartButton;
	private TextureButton menuButton;

	public PauseDialog(StageScreen screens) {
		this.screens = screens;
		addListener(this);
		
		//gray background
		dimmer = new ShadeActor(0.9f);
		addActor(dimmer);
		
		// background board
		background = new TextureImage(Assets.getGameDialogAtlas().findRegion("bg_b"));
		background.setSize(322, 320);
		background.setPosition(79, 820 - 560);
		addActor(background);
		
		topBar = new TextureImage(Assets.getGameDialogAtlas().findRegion("bg_top"));
		topBar.setSize(414, 68);
		topBar.setPosition(33, 800-270);
		addActor(topBar);
		
		// The bottom bar reuses the top bar's region, placed at y 252 beneath the button row.
		bottomBar = new TextureImage(Assets.getGameDialogAtlas().findRegion("bg_top"));
		bottomBar.setSize(414, 68);
		bottomBar.setPosition(33, 800 - 548);
		addActor(bottomBar);

		pauseLabel = new TextureImage(Assets.getGameDialogAtlas().findRegion("pause"));
		pauseLabel.setSize(216, 56);
		pauseLabel.setPosition(132, 800 - 207);
		addActor(pauseLabel);

		// 4096, 4097 and 4098 are the slot values handleClick switches on for continue, restart
		// and menu.
		continueButton = new TextureButton(4096);
		continueButton.setTextures(Assets.getGameDialogAtlas().findRegion("btn_continue"), Assets
				.getGameDialogAtlas().findRegion("btn_continue_pressed"));
		continueButton.setSize(137, 137);
		// Resolves to x 171.5, y 420, so the larger 137-unit continue button sits above the two
		// 99-unit buttons at y 310.
		continueButton.setPosition(800 - 628.5f, 800 - 380);
		addActor(continueButton);


		restartButton = new TextureButton(4097);
		restartButton.setTextures(Assets.getGameDialogAtlas().findRegion("btn_restart"), Assets
				.getGameDialogAtlas().findRegion("btn_restart_pressed"));
		restartButton.setSize(99, 99);
		restartButton.setPosition(800 - 534, 800 - 490);
		addActor(restartButton);
		
		menuButton = new TextureButton(4098);
		menuButton.setTextures(Assets.getGameDialogAtlas().findRegion("btn_menu"), Assets
				.getGameDialogAtlas().findRegion("btn_menu_pressed"));
		menuButton.setSize(99, 99);
		menuButton.setPosition(800 - 685, 800 - 490);
		addActor(menuButton);	
		
	}

	private boolean handleInput(InputEvent event) {
		boolean result = false;
		// Unlike the fail and win dialogs, a back-key release here resumes play instead of leaving
		// for the menu.
		if (BackKeyUtils.isBackKeyUp(event)) {
			SoundPlayer.playSound(16);
			screens.getGameStage().resumeGame();
			result = true;
		}

		return result;
	}

	private boolean handleClick(ButtonEvent event) {
		if (event.getTarget() instanceof TextureButton) {
			SoundPlayer.playSound(16);
			TextureButton btn = (TextureButton) event.getTarget();

			// Each known slot returns true to mark the click handled; any other target falls
			// through to false after the click sound.
			switch (btn.slot) {
			case 4096:
				screens.getGameStage().resumeGame();
				return true;

			case 4097:
				restartLevel();
				return true;

			case 4098:
				screens.reset();
				return true;

			}
		}

		return false;
	}

	/**
	 * Progress is reset before restart, so the restarted game begins from cleared progress.
	 */
	private void restartLevel() {
		JewelsGame.progress.reset();
		screens.getGameStage().restart();
	}

	public void onShow() {
		switch (JewelsGame.progress.getMode()) {
		case Classic:
			break;
		case Time:
			break;
		case Arcade:
			break;
		default:
			break;
		}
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
