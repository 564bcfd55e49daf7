/*
 * Actor that draws a level-start banner made of a background region, a title region picked by
 * LevelState.goal, and rows of digit regions for the level's limit and, for MovesScore, its goal
 * score. show() builds the digit arrays and starts a slide-in, hold and shrink-away sequence. When
 * that sequence ends, run() removes the actor, calls onReadyGoShown with the pause id on the
 * current BoardStage, and then plays a sound. draw() renders by hand with the actor's color tint,
 * so the fade-out action shows up through alpha.
 */
package com.garmerex.game.jewelsmania.banners;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.state.LevelState;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;
import com.garmerex.game.jewelsmania.screen.BoardStage;

class ReadyGoBanner extends Actor implements Runnable {
	private int pauseId;
	private TextureRegion title;
	private TextureRegion[] limitDigits;
	private TextureRegion[] scoreDigits;
	private float limitOffset = 0;
	private float scoreOffset = 0;
	private TextureRegion readyGoRegion;

	public ReadyGoBanner() {
		setSize(502, 2);
		setTouchable(Touchable.disabled);
		readyGoRegion = Assets.getGameDialogAtlas().findRegion("ready_go_arcade"); 
	}

	public void show(int pauseId) {
		this.pauseId = pauseId;
		// Cleared so digits from a previous level are not drawn. For goals without a score it
		// stays null.
		scoreDigits = null;
		
		limitDigits = null;
		
		// Each case writes the number in decimal and looks up one "dialog"+digit region per
		// character. For example, a limit of 90 becomes the regions dialog9 and dialog0. The
		// offsets are x distances from the title's left edge to where each digit row starts.
		switch(LevelState.goal) {
		case TimeFlip:
			String w1 = String.valueOf(LevelState.timeLimit);
			char c[] = w1.toCharArray();
			limitOffset = 230;
			limitDigits = new TextureRegion[c.length];
			title = Assets.getGameDialogAtlas().findRegion("dialog_c"); 
			for(int i =0;i<c.length;i++) {
				limitDigits[i] = Assets.getGameDialogAtlas().findRegion("dialog"+c[i]);
			}
			break;
		case MovesScore:
			w1 = String.valueOf(LevelState.goalScore);
			c = w1.toCharArray();
			scoreOffset = 128;
			scoreDigits = new TextureRegion[c.length];
			for(int i =0;i<c.length;i++) {
				scoreDigits[i] = Assets.getGameDialogAtlas().findRegion("dialog"+c[i]);
			}
			
			w1 = String.valueOf(LevelState.movesLimit);
			c = w1.toCharArray();
			limitOffset = 295;
			limitDigits = new TextureRegion[c.length];
			for(int i =0;i<c.length;i++) {
				limitDigits[i] = Assets.getGameDialogAtlas().findRegion("dialog"+c[i]);
			}
			title = Assets.getGameDialogAtlas().findRegion("dialog_a"); 
			break;
			
		case MovesObject:
			w1 = String.valueOf(LevelState.movesLimit);
			c = w1.toCharArray();
			limitOffset = 330;
			limitDigits = new TextureRegion[c.length];
			title = Assets.getGameDialogAtlas().findRegion("dialog_d");
			for(int i =0;i<c.length;i++) {
				limitDigits[i] = Assets.getGameDialogAtlas().findRegion("dialog"+c[i]);
			}
			break;
			
		case MovesFlip:
					w1 = String.valueOf(LevelState.movesLimit);
					c = w1.toCharArray();
					limitDigits = new TextureRegion[c.length];
					title = Assets.getGameDialogAtlas().findRegion("dialog_b");
					limitOffset = 300;
					for(int i = 0;i<c.length;i++) {
						limitDigits[i] = Assets.getGameDialogAtlas().findRegion("dialog"+c[i]);
					}
			break; 
		}

		BoardStage.current().addActor(this);

		clearActions();
		
		// Scale and alpha are reset because the previous run ended shrunk to 0.4 and faded out.
		setPosition(480, (800 - getHeight()) / 2);
		setScale(1f);
		getColor().a = 1f;
		// The actor's width is 502, so the first move goes to (480-502)/2-10 = -21; the bounces
		// net 0-15+32 = +17, ending at x = -4. It then moves to (275, 725) over 0.5 s, fading out
		// during the last 0.1 s.
		addAction(Actions.sequence(
				Actions.delay(0.5f), 
				Actions.moveBy(((480 - getWidth()) / 2 -10) - 480, 0, 0.2f, Interpolation.sine),
				Actions.moveBy(0, 0, 0.08f), 
				Actions.moveBy(-15, 0, 0.08f),
				Actions.moveBy(+32, 0, .08f), 
				Actions.delay(1.0f), 
				Actions.parallel(
						Actions.moveTo(275, 725, 0.5f, Interpolation.sineIn),
						Actions.scaleTo(0.4f, 0.4f, 0.5f, Interpolation.sineIn),
						Actions.delay(0.4f, Actions.fadeOut(0.1f))
						),
				Actions.run(this)));
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		float x = getX();
		float y = getY();
		
		// The batch color is saved and restored around drawing, so the tint used for this banner
		// does not leak into later draws.
		SpriteRenderer.pushColor(batch);
		batch.setColor(getColor());

		batch.draw(readyGoRegion, x, y, 490, 113);

		// The title is centred inside the background region using the region sizes; integer
		// division drops any odd pixel.
		float titleX = x + (readyGoRegion.getRegionWidth() - title.getRegionWidth()) / 2;
		float titleY = y + (readyGoRegion.getRegionHeight() - title.getRegionHeight()) / 2;

		
		batch.draw(title, titleX, titleY);
		
		// Digits sit 5 px above the title's bottom edge. Each one advances by its region width
		// minus an overlap, so they are drawn tightly packed.
		if (scoreDigits != null && scoreDigits.length > 0) {
			float rx = scoreOffset + titleX;
			
			for(int i = 0; i < scoreDigits.length; i++) {
				batch.draw(scoreDigits[i], rx, titleY + 5);
				// Scores longer than four digits use a 6 px overlap instead of 3 to fit. For
				// example, with regions 30 px wide, five digits step 24 px each and four digits
				// step 27 px.
				if(scoreDigits.length>4) {
					rx += (float)scoreDigits[i].getRegionWidth() - 6;
				} else {
					rx += (float)scoreDigits[i].getRegionWidth() - 3;
				}
			}
		}

		if (limitDigits != null && limitDigits.length > 0) {
			float rx = limitOffset + titleX;
			for(int i = 0; i < limitDigits.length; i++) {
				batch.draw(limitDigits[i],rx,titleY + 5);	
				rx += (float)limitDigits[i].getRegionWidth() - 3;
			}
		}

		SpriteRenderer.popColor(batch);
	}

	@Override
	public void run() {
		remove();
		
		BoardStage.current().onReadyGoShown(pauseId);
		
		// The sound plays after the board has been told the banner is finished.
		SoundPlayer.playSound(33);
	}
}
