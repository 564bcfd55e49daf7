/*
 * Screen that passes input, per-frame updates and drawing to its WorldSelectPanel, which receives
 * this screen so it can call closePanel. Closing goes back through JewelsGame.goBack. show also
 * clears the back-key handled flag, hide drops input and dispose frees the panel.
 */
package com.garmerex.game.jewelsmania.screen2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.panels.WorldSelectPanel;
import com.garmerex.game.jewelsmania.util.BackKeyUtils;

/**
 * The world select that Play opens: hosts the WorldSelectPanel stage, and closing the panel goes
 * back to the screen that opened it.
 */
public class WorldSelectScreen implements Screen {
	private final WorldSelectPanel panel = new WorldSelectPanel(this);

	public void closePanel() {
		JewelsGame.instance.goBack();
	}

	/**
	 * The level grid marks the Back that left it as handled, for the main menu to skip; coming back
	 * here, that Back is done with, so the mark is cleared.
	 */
	@Override
	public void show() {
		BackKeyUtils.setHandled(false);
		Gdx.input.setInputProcessor(panel);
	}

	@Override
	public void render(float delta) {
		// The panel acts before the clear, so each frame draws its updated state.
		panel.act(delta);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		panel.draw();
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		panel.dispose();
	}
}
