/*
 * A button that picks its image from a checked flag that callers set, not from press state, and
 * shows a third image while it is not touchable. It stores its own three regions and hands the
 * chosen one to the inherited drawRegion.
 */
package com.garmerex.game.jewelsmania.screen.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CheckableButton extends TextureButton {
	
	private TextureRegion checkedRegion;
	private TextureRegion uncheckedRegion;
	private TextureRegion disabledRegion;
	
	/**
	 * Starts unchecked; only setChecked changes it, and nothing in this class toggles it on a
	 * click.
	 */
	private boolean checked = false;
	
	public final int slot2;
	
	public CheckableButton(int slot) {
		super(slot);
		// slot2 holds the same value as the inherited slot.
		slot2 = slot;
	}
	
	@Override
	public void setTextures(TextureRegion normal, TextureRegion pressed) {
		// In the two-region form the first region is the checked image, the second the unchecked
		// image, and no disabled image is set.
		setAllTextures(normal, pressed, null);
	}
	
	@Override
	public void setAllTextures(TextureRegion checkedImage, TextureRegion uncheckedImage, TextureRegion disabled) {
		this.checkedRegion = checkedImage;
		this.uncheckedRegion = uncheckedImage;
		this.disabledRegion = disabled;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	@Override
	public void draw(SpriteBatch batch, float alpha) {
		// Not being touchable takes priority, so the checked flag only matters while the button is
		// touchable.
		if(!isInteractive())
			drawRegion(batch, alpha, disabledRegion);
		else if(checked == false)
			drawRegion(batch, alpha, uncheckedRegion);
		else
			drawRegion(batch, alpha, checkedRegion);
	}
	
}
