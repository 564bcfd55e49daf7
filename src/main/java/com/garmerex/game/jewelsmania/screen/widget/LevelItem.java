package com.garmerex.game.jewelsmania.screen.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.Assets;

/**
 * A grid cell for one level, showing its number, its stars and a look that depends on the unlocked
 * flag.
 */
public class LevelItem extends PageItem {
	private TextureRegion lockedRegion;
	private TextureRegion unlockedRegion;
	private TextureRegion[] digitRegions;
	private TextureRegion[] lockDigitRegions;
	private int levelNumber;
	
	private TextureRegion tensDigit;
	private TextureRegion onesDigit;
	
	private TextureRegion starOn, starOff;
	private int page;
	
	public LevelItem(TextureRegion lockedRegion, TextureRegion unlockedRegion, int number, int page, int world) {
		this.page = page;
		
		this.lockedRegion = lockedRegion;
		this.unlockedRegion = unlockedRegion;
		starOn = Assets.getMainAtlas().findRegion("star");
		starOff = Assets.getMainAtlas().findRegion("star2");
		digitRegions = Assets.getMainAtlas().findRegions("level_digit")
				.toArray(TextureRegion.class);
		lockDigitRegions = Assets.getMainAtlas().findRegions("level_digit_lock")
				.toArray(TextureRegion.class);
		setNumber(number);
		// Level number within its world of 48, e.g. number 50 in world 2 gives 2; setNumber keeps
		// the full number.
		this.levelNumber = number - (world-1) * 48;
	}
	
	/**
	 * Sets the position directly; PageItem.setPosition stores nothing.
	 */
	public void moveTo(int x, int y) {
		this.posX = x;
		this.posY = y;
	}
	@Override
	public void draw(SpriteBatch batch) {
		if(!unlocked){
			batch.draw(lockedRegion, posX, posY);
		}
		else{
			batch.draw(unlockedRegion, posX, posY);
		}
		if(unlocked){
			// Indexed by the full level number, so each world shows its own stars. Star counts
			// outside 0..3 draw no stars.
			switch (JewelsGame.progress.levelStars[getNumber()-1]) {
			case 0:
				// Three star slots, 28 units apart from x + 8.
				batch.draw(starOff, posX+8, posY);
				batch.draw(starOff, posX+36, posY);
				batch.draw(starOff, posX+64, posY);
				break;
				
			case 1:
				batch.draw(starOn, posX+8, posY);
				batch.draw(starOff, posX+36, posY);
				batch.draw(starOff, posX+64, posY);
				break;
			case 2:
				batch.draw(starOn, posX+8, posY);
				batch.draw(starOn, posX+36, posY);
				batch.draw(starOff, posX+64, posY);
				break;
			case 3:
				batch.draw(starOn, posX+8, posY);
				batch.draw(starOn, posX+36, posY);
				batch.draw(starOn, posX+64, posY);
				break;

			default:
				break;
			}
			}
		TextureRegion[] digits;
		// Locked cells use the lock digit set, and unlocked cells use the normal set.
		if(!unlocked){
			digits = lockDigitRegions;
		}else{
			digits = digitRegions;
		}
		if(digits != null) {
			// Tens and ones index the digit array, e.g. level 23 uses digits[2] and digits[3], and
			// level 7 uses digits[0] and digits[7].
			tensDigit = digits[levelNumber / 10];
			onesDigit = digits[levelNumber % 10];
			// A null ones image centres the tens digit alone.
			if(onesDigit == null) {
				batch.draw(tensDigit, posX + 38, posY + 37);
			}
			else {
				batch.draw(tensDigit, posX + 27, posY + 37);
				batch.draw(onesDigit, posX + 51, posY + 37);
			}
		}
	}

	public boolean isUnlocked() {
		return unlocked;
	}
	@Override
	public Rectangle getBounds() {
		// Bounds and hit bounds are both the locked image's size at the current position.
		return new Rectangle(posX, posY, 
				lockedRegion.getRegionWidth(),
				lockedRegion.getRegionHeight());
	}

	@Override
	public Rectangle getHitBounds() {
		return new Rectangle(posX, posY, 
				lockedRegion.getRegionWidth(),
				lockedRegion.getRegionHeight());
	}
}
