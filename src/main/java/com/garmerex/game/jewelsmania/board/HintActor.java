/*
 * Shows a hint as four arrows pointing at one gem, placed above, below, left and right of it. The
 * arrows follow the gem in act and pulse in draw. The hint fades in on show and fades out when
 * hidden, when its gem is removed or detached, or after three seconds of drawing.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;

public class HintActor extends Actor {

	private TextureRegion hintRegion;
	private Gem gem;
	private static final float PULSE_PERIOD = 0.6f;
	private float time;

	public HintActor() {
		hintRegion = Assets.getGameAtlasForFx().findRegion("hinter");
		setVisible(false);
	}

	public void hide() {
		// Only acts while a gem is set, so repeated hide calls do not restart the fade-out.
		if (gem != null) {
			gem = null;
			addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.visible(false)));
		}
	}

	public void show(Gem gem) {
		if (gem == null) {
			hide();
			return;
		}

		this.gem = gem;
		// Cancels any fade-out still running, so that its trailing visible(false) cannot hide the
		// new hint.
		clearActions();
		setVisible(true);
		getColor().a = 0;
		addAction(Actions.fadeIn(0.6f));
		time = 0;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Time is advanced in draw, so the three-second limit counts only the time the hint is
		// drawn.
		if (time >= 3 || (gem != null && (gem.isRemoved() || gem.getParent() == null))) {
			hide();
		} else if (gem != null) {
			setPosition(gem.getCenterX(), gem.getCenterY());
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		time += Gdx.graphics.getDeltaTime();
		// The radius oscillates between 27 and 33 with a 0.6 second period; at time 0 the cosine
		// is 1, so r is 33.
		float r = 30 + 3 * MathUtils.cosDeg(360 * (time / PULSE_PERIOD));
		float x = getX();
		float y = getY();
		SpriteRenderer.pushColor(batch);
		final Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		SpriteRenderer.drawRotated(batch, hintRegion, x, y + r, 0);
		SpriteRenderer.drawRotated(batch, hintRegion, x, y - r, 180);
		SpriteRenderer.drawRotated(batch, hintRegion, x - r, y, 90);
		SpriteRenderer.drawRotated(batch, hintRegion, x + r, y, 270);
		SpriteRenderer.popColor(batch);
	}
}
