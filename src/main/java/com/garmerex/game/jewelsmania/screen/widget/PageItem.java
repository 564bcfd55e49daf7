/*
 * Base for cells placed in a paged grid. It keeps a number with its matching label and id, a
 * position and size, an unlocked flag, and a check for whether it falls within a horizontal range
 * centred on a camera.
 */
package com.garmerex.game.jewelsmania.screen.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public abstract class PageItem {
	
	public int id;
	private int number = 1;
	public String label;
	
	protected int pageIndex = 0;
	
	protected float posX = 0, posY = 0;
	protected float width = 0, height = 0;
	
	public boolean unlocked = false;
	
	/**
	 * Keeps number, label and id in step, so a cell numbered 7 gets the label "7" and id 7.
	 */
	public void setNumber(int number) {
		this.number = number;
		this.label = String.valueOf(this.number);
		id = this.number;
	}
	
	public int getNumber() {
		return number;
	}
	
	public void setPosition(float x, float y) {
		
	}
	
	public void draw(SpriteBatch batch) {
		
	}
	public abstract Rectangle getBounds();
	public abstract Rectangle getHitBounds();
	
	/**
	 * Visible if the left edge lies within the range, or the right edge reaches the range while
	 * the left edge is not past it. Example: centerX 720 and screenWidth 480 give the range
	 * 480..960; an item at posX 400 with width 100 counts because its right edge is at 500.
	 */
	public boolean overlapsRange(float centerX, float screenWidth) {
		float leftX = centerX - (screenWidth/2);
		boolean startVisible = !(posX < leftX) && !(posX > leftX + screenWidth);
		boolean endVisible = !(posX + width < leftX) && !(posX > leftX + screenWidth);
		return startVisible || endVisible;
	}
	
}
