package com.garmerex.game.jewelsmania.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;
import com.garmerex.game.jewelsmania.screen.widget.ClickableActor;

/**
 * Clickable badge for one world. It shows the world image and that world's progress number.
 */
public class LevelBadge extends ClickableActor {
	private int level;

	/**
	 * level is 1-based and indexes packScores and the world regions with level-1.
	 */
	public LevelBadge(LevelSelectPanel levelPanel, int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return level;
	}
	
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Cheap after the first call. It refills the regions after the atlas has been disposed.
		AtlasRegions.load();
		float gx = getX();
		float gy = getY();
		boolean pushed = isHeld();
		// A held badge is drawn tinted. The colour is restored at the end of draw.
		if(pushed) {
			SpriteRenderer.pushColor(batch);
			batch.setColor(Color.LIGHT_GRAY);
		}
		
		batch.draw(AtlasRegions.getRegion(level), gx, gy);
		
		TextureRegion region = null;
		int wsl = JewelsGame.progress.packScores[level-1];
		int w, ty3, tx3;
		
		if (level == 1) {
			w = 350;
			tx3 = 0 ;
			ty3 = 10;
		} else if (level == 2) {
			w = 150;
			tx3 = 0 ;
			ty3 = 13;
		} else {
			w = 350;
			tx3 = 0 ;
			ty3 = 10;
		}
		TextureRegion[] nRegions = AtlasRegions.getSymbolRegions();
		// Assumes a non-negative value, so every char is a digit from '0' to '9'.
		char chi[] = String.valueOf(wsl).toCharArray();
		int cl = chi.length;
		int cx = 0;
		region = nRegions[10];
		// digits are right-aligned in front of the fixed symbols
		for(int j = 0; j < cl; j++) {
			// Digit char to symbol index, for example '7' - 48 = 7.
			cx = chi[j] - 48;
			TextureRegion sNTank3 = nRegions[cx];
			// Each digit is 24 px wide and the last one ends at w-3. For wsl=25 the digits sit at
			// w-51 and w-27.
			batch.draw(sNTank3, w-3-cl*24 +gx+ j*24 , gy+ty3);
		}
		batch.draw(region, w+tx3+gx, gy+ty3);

		region = nRegions[1];
		tx3 = 22;
		batch.draw(region, tx3+w+gx, gy+ty3);
		
		region = nRegions[4];
		tx3 = 44;
		batch.draw(region, tx3+w+gx, gy+ty3);
		
		tx3 = 66;
		batch.draw(region, tx3+w+gx, gy+ty3);
		if (pushed) {
			SpriteRenderer.popColor(batch);
		}
	}
}
