/*
 * Main menu screen that builds a fading-in group of title art and five buttons on its own
 * GameStage, and listens on that stage itself. handle sends ButtonEvents to onButtonClick, which
 * switches on the button's slot to open world select, toggle the two stored flags, open more games
 * or rating, or start a Time-mode game. Other InputEvents go to onBackKey. show gives the stage
 * input, resyncs the toggles and starts music; hide takes input away and hides ad 1.
 */
package com.garmerex.game.jewelsmania.screen2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.match.GameMode;
import com.garmerex.game.jewelsmania.screen.ButtonEvent;
import com.garmerex.game.jewelsmania.screen.GameStage;
import com.garmerex.game.jewelsmania.screen.BoardStage;
import com.garmerex.game.jewelsmania.screen.widget.CheckableButton;
import com.garmerex.game.jewelsmania.screen.widget.TextureButton;
import com.garmerex.game.jewelsmania.screen.widget.TextureImage;
import com.garmerex.game.jewelsmania.util.BackKeyUtils;

/**
 * The main menu listens on its own stage for button clicks and key events.
 */
public class MainMenuScreen implements Screen, EventListener {
	/**
	 * Owned by this screen: created with it, given input in show and disposed in dispose.
	 */
	GameStage stage = new GameStage();

	private TextureImage titleImage;
	private TextureImage boyImage;
	private TextureButton playButton;
	private TextureButton moreButton;
	private CheckableButton soundButton;
	private CheckableButton musicButton;
	private TextureButton rateButton;

	public MainMenuScreen() {
		// The screen itself is the stage's listener, so every event reaching the stage passes
		// through handle.
		stage.addListener(this);
		stage.setBackground(0);

		// Create stage group
		Group group = new Group();
		stage.addActor(group);

		// Hide group then show with a smooth animation
		group.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.2f), Actions.alpha(1, 1, Interpolation.fade)));

		// Add the logo group
		titleImage = new TextureImage(Assets.getMainAtlas().findRegion("title"));
		titleImage.setPosition(17, 555);
		group.addActor(titleImage);

		boyImage = new TextureImage(Assets.getMainAtlas().findRegion("boy"));
		boyImage.setPosition(0, 190);
		group.addActor(boyImage);

		// Add button controls
		playButton = new TextureButton(2);
		playButton.setTextures(Assets.getMainAtlas().findRegion("btn_play"), Assets.getMainAtlas().findRegion("btn_play_pressed"));
		playButton.setSize(177, 181);
		// Positions use 480x800 coordinates. moreButton at y 712 plus a height of 88 reaches the
		// top edge, 800.
		playButton.setPosition(151.5f, 244 - 24);
		group.addActor(playButton);

		moreButton = new TextureButton(19);
		moreButton.setTextures(Assets.getMainAtlas().findRegion("btn_more"), Assets.getMainAtlas().findRegion("btn_more_pressed"));
		moreButton.setSize(95, 88);
		moreButton.setPosition(401 - 16, 800 - 88);
		group.addActor(moreButton);

		// soundButton reflects progress.autoSave and musicButton reflects progress.soundOn, both
		// here and in show().
		soundButton = new CheckableButton(3);
		soundButton.setTextures(Assets.getMainAtlas().findRegion("btn_sound1"), Assets.getMainAtlas().findRegion("btn_sound2"));
		soundButton.setSize(93, 93);
		// The three small buttons share y 110 and sit 130 apart: rate at 63.5, sound at 193.5
		// (centred, since 193.5 + 46.5 = 240), music at 323.5.
		soundButton.setPosition(193.5f, 140 - 30);
		soundButton.setChecked(JewelsGame.progress.autoSave);
		group.addActor(soundButton);

		musicButton = new CheckableButton(4);
		musicButton.setTextures(Assets.getMainAtlas().findRegion("btn_music1"), Assets.getMainAtlas().findRegion("btn_music2"));
		musicButton.setSize(93, 93);
		musicButton.setPosition(323.5f, 140 - 30);
		musicButton.setChecked(JewelsGame.progress.soundOn);
		group.addActor(musicButton);

		rateButton = new TextureButton(20);
		rateButton.setTextures(Assets.getMainAtlas().findRegion("btn_rate"));
		rateButton.setSize(93, 93);
		rateButton.setPosition(63.5f, 140 - 30);
		group.addActor(rateButton);
	}

	/**
	 * If BackKeyUtils.handled is already set, this release only clears the flag and does not go
	 * back, so one press acts once.
	 */
	private boolean onBackKey(InputEvent event) {
		boolean result = false;
		// Only back-key releases are acted on; presses and all other input return false.
		if (BackKeyUtils.isBackKeyUp(event)) {
			if (!BackKeyUtils.handled) {
				// goBack leaves the menu, and true tells the stage the event was handled.
				JewelsGame.instance.goBack();
				result = true;
			} else {
				BackKeyUtils.setHandled(false);
			}
		}
		return result;
	}

	private boolean onButtonClick(ButtonEvent buttonEvent) {
		boolean result = false;
		// Any TextureButton target is stopped and reported handled, even when its slot matches no
		// case.
		if (buttonEvent.getTarget() instanceof TextureButton) {
			SoundPlayer.playSound(16);
			switch (((TextureButton) buttonEvent.getTarget()).slot) {
			case 2:
				JewelsGame.instance.openWorldSelect();
				break;
			case 3:
				// The button state and the stored flag are both set to the negated old value, so
				// they stay equal.
				boolean auto = JewelsGame.progress.autoSave;
				soundButton.setChecked(!auto);
				JewelsGame.progress.autoSave = !auto;
				SoundPlayer.playSound(16);
				break;
			case 4:
				boolean sound = JewelsGame.progress.soundOn;
				musicButton.setChecked(!sound);
				JewelsGame.progress.soundOn = !sound;

				SoundPlayer.playSound(16);
				// Restarting after soundOn is updated lets the music follow the new value.
				SoundPlayer.restartMusic();
				break;
			case 19:
				// These two go to platform callbacks and leave the menu and stored flags
				// unchanged.
				JewelsGame.instance.callbacks.showMoreGames();
				break;
			case 20:
				JewelsGame.instance.callbacks.rateApp();
				break;
			// Starts a Time-mode game, resetting the overlay with showGame before the game screen
			// opens.
			case 1:
				JewelsGame.instance.getGameScreen().showGame();
				JewelsGame.instance.openGame();
				
				BoardStage.current().startLevel(GameMode.Time, false);
				break;
			}
			// Stopping keeps the click from reaching other listeners.
			buttonEvent.stop();
			result = true;
		}
		return result;
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public boolean handle(Event event) {
		// ButtonEvent is tested first, and all other InputEvents go to back-key handling.
		if (event instanceof ButtonEvent) {
			return onButtonClick((ButtonEvent) event);
		} else if (event instanceof InputEvent) {
			return onBackKey((InputEvent) event);
		}
		// Events of any other kind are left unhandled.
		return false;
	}

	@Override
	public void hide() {
		// With no processor, the stage gets no input while another screen is up; show sets it
		// again.
		Gdx.input.setInputProcessor(null);
		// Runs on every hide, whether or not show put the ad up.
		JewelsGame.instance.callbacks.hideAds(1);
	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		// Update the stage
		stage.act(delta);

		// Clear the screen
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Draw the main menu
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
		// Set input processor
		Gdx.input.setInputProcessor(stage);

		// Toggles are resynced on each show so they match the stored flags.
		musicButton.setChecked(JewelsGame.progress.soundOn);
		soundButton.setChecked(JewelsGame.progress.autoSave);
		
		// Music starts on every show.
		SoundPlayer.playMusic(0);

		// Ad 1 shows only without a save and is hidden again in hide().
		if (!JewelsGame.progress.hasSaved) {
			JewelsGame.instance.callbacks.showAds(1);
		}
	}
}
