/*
 * Shows a splash image with a progress bar while Assets.update keeps loading, then pops itself off
 * the screen stack. autoAdvance is true only until the first hide. It controls the timed bar,
 * back-key handling and ads, so later showings draw a full bar and pop as soon as loading ends. On
 * the first showing on Android, the screen also waits until five seconds have passed.
 */
package com.garmerex.game.jewelsmania.screen2;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.Background;
import com.garmerex.game.jewelsmania.util.BackKeyUtils;
import com.garmerex.game.jewelsmania.util.GameLog;

public class LoadingScreen extends InputAdapter implements Screen {
	private boolean autoAdvance = true;
	private float duration;
	private float elapsed;
	private float loadTime;

	private TextureRegion background;
	private TextureRegion progressBar;

	public LoadingScreen() {
		Texture texture = Assets.loadTexture("image/load.png");
		// Both regions come from one texture, so disposing the background's texture frees the
		// bar's too.
		background = new TextureRegion(texture, 1, 71, 480, 800);
		progressBar = new TextureRegion(texture, 1, 1, 284, 68);
	}

	@Override
	public void dispose() {
		background.getTexture().dispose();
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
		if (autoAdvance) {
			JewelsGame.instance.callbacks.hideAds(0);
			// Clearing the flag here makes every later showing skip ads and the back key.
			autoAdvance = false;
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		boolean result = false;
		// Returns false otherwise, leaving the key unhandled.
		if (BackKeyUtils.isBackKey(keycode) && autoAdvance) {
			JewelsGame.instance.goBack();
			result = true;
		}
		return result;
	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		elapsed += delta;

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		SpriteBatch batch = JewelsGame.instance.spriteBatch;
		batch.setProjectionMatrix(JewelsGame.instance.camera.combined);
		batch.begin();
		batch.draw(background, 0, 0);
		if (autoAdvance) {
			// The bar grows with elapsed time, not load progress, and is capped at 336: 2.5 of 5
			// seconds gives 168.
			int width = (int) (Math.min(elapsed / duration, 1) * 336);
			progressBar.setRegionWidth(width);
			batch.draw(progressBar, 92, 97);
		} else {
			progressBar.setRegionWidth(336);
			batch.draw(progressBar, 92, 97);
		}
		batch.end();

		if (Assets.update()) {
			// Zero means not yet recorded, so only the first completed update logs the load time.
			if (loadTime == 0) {
				loadTime = elapsed;
				GameLog.infoFormat(this, "loading time: %.3fs", loadTime);
			}
			// Once loading is done, the screen leaves at once on later showings or off Android.
			// Otherwise it stays until the 5-second bar has filled.
			if (!autoAdvance || elapsed >= 5 || Gdx.app.getType() != ApplicationType.Android) {
				JewelsGame.instance.popScreen();
			}
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {
		// Timers reset on each show, because the same instance can be shown again.
		elapsed = 0;
		loadTime = 0;
		duration = 5;

		Gdx.input.setInputProcessor(this);

		Background.setAlpha(0.7f);
		// The loading ad appears only on the first showing and only while progress.hasSaved is
		// false.
		if (autoAdvance && !JewelsGame.progress.hasSaved) {
			JewelsGame.instance.callbacks.showAds(0);
		}
	}
}
