/*
 * Draws fall markers only in arcade levels with an Object goal. At the lowest-indexed shown cell
 * of each column it draws a static marker, plus an arrow that bobs on a 1.5 second sine cycle at
 * 80 percent alpha.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.state.LevelState;
import com.garmerex.game.jewelsmania.match.GoalKind;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;

public class FallPositionActor extends Actor {
	private float time;
	private final BoardCoords coords;
	public TextureRegion fallRegion, fallMarkerRegion;
	public FallPositionActor(BoardCoords coords) {
		this.coords = coords;
		fallRegion = Assets.getGameAtlasForFx().findRegion("fall_position");
		fallMarkerRegion = Assets.getGameAtlasForFx().findRegion("fall_position1");
	}
	private static final float CYCLE_DURATION = 1.5f;

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (!JewelsGame.progress.isArcade()
				|| LevelState.goal.goalKind != GoalKind.Object)
			return;

		// Time advances inside draw, so the bobbing only progresses while the actor is being
		// drawn.
		time += Gdx.graphics.getDeltaTime();
		if (time > CYCLE_DURATION) {
			// Wraps the time back into the cycle; for example, 1.6 becomes 0.1.
			time %= CYCLE_DURATION;
		}
		// The offset swings between -15 and -11; for example, at time 0.375 the sine reaches 90
		// degrees and the offset is -13 + 2 = -11.
		float offset = -13 + 2 * MathUtils.sinDeg(360 * (time / CYCLE_DURATION));

		// The saved batch color is restored by popColor after the loop, so the 0.8 alpha does not
		// leak into later draws.
		SpriteRenderer.pushColor(batch);
		batch.setColor(1, 1, 1, 0.8f);

		// marker on the first matching cell of each column
		for (int c = 0; c < 8; c++) {
			for (int r = 0; r < 8; r++) {
				if (coords.cellAt(c, r).isShown()) {
					SpriteRenderer.drawAt(batch, fallMarkerRegion, BoardCoords.centerX(c), BoardCoords.centerY(r));
					SpriteRenderer.drawAt(batch, fallRegion, BoardCoords.centerX(c), BoardCoords.gridY(r) + offset);
					break;
				}
			}
		}

		SpriteRenderer.popColor(batch);
	}
}
