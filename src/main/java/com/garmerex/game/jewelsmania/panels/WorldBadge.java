/*
 * Draws one world's badge: the world image first, then that world's value from progress.packScores
 * as digit sprites. The digits are right-aligned in front of a row of fixed symbol sprites, and
 * the whole badge is tinted light grey while held. The x offsets depend on the world number. All
 * regions come from AtlasRegions, which is loaded on every draw.
 */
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
public class WorldBadge extends ClickableActor {
	private int world;

	/**
	 * world is 1-based and indexes packScores and the world regions with world-1.
	 */
	public WorldBadge(WorldSelectPanel panel, int world) {
		this.world = world;
	}
	
	public int getWorld() {
		return world;
	}
	
	public boolean isAvailable() {
		// Always true, so every badge opens its world.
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
		
		batch.draw(AtlasRegions.getRegion(world), gx, gy);
		
		TextureRegion region = null;
		// world-1 maps world 1 to index 0, so world must be at least 1.
		int stars = JewelsGame.progress.packScores[world-1];
		int w, dy, dx;
		
		// World 2 uses w 150 and every other world uses 350; dx is 0 in all three branches.
		if (world == 1) {
			w = 350;
			dx = 0 ;
			dy = 10;
		} else if (world == 2) {
			w = 150;
			dx = 0 ;
			dy = 13;
		} else {
			w = 350;
			dx = 0 ;
			dy = 10;
		}
		TextureRegion[] nRegions = AtlasRegions.getSymbolRegions();
		// Assumes a non-negative value, so every char is a digit from '0' to '9'.
		char digits[] = String.valueOf(stars).toCharArray();
		int digitCount = digits.length;
		int digit = 0;
		region = nRegions[10];
		// digits are right-aligned in front of the fixed symbols
		for(int j = 0; j < digitCount; j++) {
			// Digit char to symbol index, for example '7' - 48 = 7.
			digit = digits[j] - 48;
			TextureRegion digitRegion = nRegions[digit];
			// Each digit is 24 px wide and the last one ends at w-3. For stars=25 the digits sit at
			// w-51 and w-27.
			batch.draw(digitRegion, w-3-digitCount*24 +gx+ j*24 , gy+dy);
		}
		// Region 10 is drawn at w from the badge's x, just after the last digit, which ends at
		// w-3.
		batch.draw(region, w+dx+gx, gy+dy);

		// The fixed regions 10, 1, 4 and 4 sit 22 px apart, at w, w+22, w+44 and w+66.
		region = nRegions[1];
		dx = 22;
		batch.draw(region, dx+w+gx, gy+dy);
		
		region = nRegions[4];
		dx = 44;
		batch.draw(region, dx+w+gx, gy+dy);
		
		// region still holds nRegions[4], so that region is drawn a second time.
		dx = 66;
		batch.draw(region, dx+w+gx, gy+dy);
		if (pushed) {
			SpriteRenderer.popColor(batch);
		}
	}
}
