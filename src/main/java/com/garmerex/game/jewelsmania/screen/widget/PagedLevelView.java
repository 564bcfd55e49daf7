/*
 * A horizontally paged grid of level cells, drawn through its own orthographic camera and driven
 * by raw touch input. addItem lays the cells out page by page, drawPage draws the fixed screen
 * parts plus the cells in view, and the touch handlers drag the camera. On release, a touch either
 * fires onBack, changes page after a swipe, or selects an unlocked cell, and updateScroll then
 * eases the camera to the page's centre. Call setBackButton and setIndicator before the first
 * drawPage, activate to receive input, and updateScroll each frame.
 */
package com.garmerex.game.jewelsmania.screen.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.util.BackKeyUtils;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;

import java.util.ArrayList;

public class PagedLevelView implements InputProcessor{

	
	private TextureRegion backRegion, backgroundRegion, indicatorMarker;
	private TextureRegion titleRegion;
	
	/**
	 * Holds PageItem elements in page order; itemAt and drawPage cast each element.
	 */
	private ArrayList items = new ArrayList();
	
	private float animDuration = 0.5f;
	private float pressStartX = 0;
	private float lastTouchX;
	private float targetX = 400;
	private float animTimer = 0;
	/**
	 * One-based, and held between 1 and pageCount by touchUp.
	 */
	private int currentPage = 1;
	
	private float pageWidth = 480, pageHeight = 800;
	public int rows = 0, columns = 0;
	
	private int pageCount = 0;
	public Camera camera;
	
	private Rectangle backArea =new Rectangle();
	private boolean backPressed = false;
	
	public boolean inputEnabled = true;
	
	private PageListener listener;
	
	Vector3 touchPoint = new Vector3();
	
	/**
	 * Scans only the current page's slice, indices (page-1)*rows*columns up to page*rows*columns -
	 * 1. Items must therefore be added page by page with full pages. Only unlocked items can be
	 * hit.
	 */
	public PageItem itemAt(int x, int y) {
		// Example: 4 rows and 3 columns on page 2 scan indices 12 to 23.
		for(int i = (currentPage-1)*rows*columns; i < currentPage*rows*columns; i++) {
			PageItem pi = (PageItem)items.get(i);
			if(pi.unlocked){
				if(hitTest(x,y, pi.getBounds())) {
					Gdx.app.log("page", pi.getNumber() + "");
					return pi;
				}
			}
			}
		return null;
	}
	
	public ArrayList getItems() {
		return items;
	}
	
	public void updateScroll(float deltaTime) {
		// Each frame moves the camera by a fraction d of the gap left to targetX, with d rising
		// towards 1 as the timer runs down. Once the timer passes zero, the camera snaps exactly
		// onto targetX.
		if(animTimer > 0) {
			animTimer -= deltaTime;
			if(animTimer >= 0) {
				float d = (animDuration - animTimer) / animDuration;
				float delta = targetX - camera.position.x;
				camera.position.x += (d * delta );
			}
			else {
				animTimer = 0;
				camera.position.x = targetX;
			}
		}
		camera.update();
	}
	
	public void scrollToPage(int page) {
		if(page < pageCount) {
			// Centre of a one-based page, e.g. page 2 gives 480 + 240 = 720. Pages at or past
			// pageCount use the last page's centre.
			targetX = ((page-1) * pageWidth) + (pageWidth/2);
		}
		else {
			targetX = ((pageCount-1) * pageWidth) + (pageWidth/2);
		}
	}
	
	public void drawPage(SpriteBatch batch) {
		// Background, title, back button and indicator are offset by the camera's left edge so they
		// stay fixed on screen.
		camera.update();
		
		// Draw background image
		if(backgroundRegion != null) {
			// camera.position.x - pageWidth/2 is the left edge of the view.
			batch.draw(backgroundRegion, 0+(camera.position.x - pageWidth/2), 0, 480, 800);
		}
		
		if(titleRegion != null) {
			float fx = 0 + (camera.position.x - pageWidth/2);
			batch.draw(titleRegion, fx, 705);
		}
		// Draw items in view
		for(PageItem item: (ArrayList<PageItem>)items) {
			if(item.overlapsRange(camera.position.x, pageWidth)) {
				item.draw(batch);
			}
		}
		
		// Draw the back button
		backArea.x = 380 + (camera.position.x - pageWidth / 2);
		// backArea is rebuilt on every draw, so hit tests use where the back button was last drawn.
		// setBackButton must be called before the first draw.
		backArea.y = 65;
		backArea.width = backRegion.getRegionWidth();
		backArea.height = backRegion.getRegionHeight();
		batch.draw(backRegion, backArea.x, backArea.y);
		
		// Draw page indicator
		float indMargin = (pageWidth - indicatorStrip.getRegionWidth()) / 2;
		batch.draw(indicatorStrip, camera.position.x - pageWidth/2 + indMargin, 110);
		batch.draw(indicatorMarker, indMargin + (camera.position.x - pageWidth/2) + 
				(currentPage - 1) * (indicatorStrip.getRegionWidth() / 4f), 110);
	}
	
	public PagedLevelView(int pageCount, int rows, int columns, PageListener listener) {
		// The viewport is one page in size and starts centred on the first page, so page offset p
		// = 0 lies at x 0..480.
		camera = new OrthographicCamera(pageWidth, pageHeight);
		camera.position.set(pageWidth/2, pageHeight/2, 0);
		camera.update();
		this.pageCount = pageCount;
		this.rows = rows;
		this.columns = columns;
		this.listener = listener;
		
		this.indicatorStrip =new TextureRegion();
	}
	
	public void setBackground(TextureRegion region) {
		backgroundRegion = region;
	}
	
	public void setBackButton(TextureRegion region, TextureRegion pressedRegion) {
		backRegion = region;
	}
	
	public void addItem(PageItem item, int p, int r, int c, float y_offset, float x_offset) {
		// Centres a rows-by-columns grid on a page using this item's hit size. Example: 3 columns
		// 100 wide with x_offset 20 span 340, so startX is 70 and column 2 sits at 70 + 40 + 200 =
		// 310. p is a zero-based page offset of p * pageWidth.
		float startX = (pageWidth - ((columns * item.getHitBounds().width) + ((columns-1)*x_offset))) / 2;
		float startY = (pageHeight - (rows*item.getHitBounds().height) - ((rows-1)*y_offset)) / 2;
		
		float itemX = startX + ((c * x_offset) + (c * item.getHitBounds().width));
		// Y grows upward, so row 0 is placed at the top of the grid.
		float itemY = startY + (((rows-r-1)*y_offset) + ((rows-r-1)*item.getHitBounds().height));
		
		item.setPosition(itemX + (p * pageWidth), itemY);
		items.add(item);
	}
	
	public boolean hitTest(int screenX, int screenY, Rectangle r) {
		// Unprojects screen pixels into the camera's world and truncates to ints. The rectangle's
		// edges count as hits.
		touchPoint.x = screenX;
		touchPoint.y = screenY;
		camera.unproject(touchPoint);
		int x = (int)touchPoint.x;
		int y = (int)touchPoint.y;
		return !(x < r.x || x > r.x + r.width || y < r.y || y > r.y + r.height);
	}
	
	public float toWorldX(float screenX) {
		// Only scales pixels to page units, with no camera offset, so it suits the swipe distances
		// it is used for. On a 960-pixel-wide screen, screenX 300 gives 150.
		float per = Gdx.graphics.getWidth()/pageWidth;
		return screenX / per;
	}

	
	public void activate() {
		// Replaces whatever input processor was set before.
		Gdx.input.setInputProcessor(this);
	}
	
	// Interface Methods X_X
	
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		boolean handled = true;

		// The back key plays a sound, marks the back key as handled and navigates back. Other keys
		// are left unhandled.
		if(keycode == Input.Keys.BACK){
			System.out.println("aaaaaaaaaa");
			SoundPlayer.playSound(16);
			BackKeyUtils.setHandled(true);
			JewelsGame.instance.goBack();
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		lastTouchX = toWorldX(screenX);
		pressStartX = lastTouchX;
		// Only remembered here; onBack waits for a release that is also on the back button.
		if(this.hitTest(screenX, screenY, backArea)) {
			backPressed = true;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		float delta = toWorldX(screenX) - lastTouchX;
		// The camera moves against the finger, so the content follows the drag.
		camera.position.x = camera.position.x - delta;
		lastTouchX = toWorldX(screenX);
		camera.update();
		return false;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Pressing and releasing on the back button calls onBack without changing pages.
		if(backPressed && this.hitTest(screenX, screenY, backArea)) {
			listener.onBack();
			backPressed = false;
		}
		else {
			backPressed = false;
			int sx = (int)this.toWorldX(screenX);
			
			// A release more than 30 units right of the press start goes to the previous page and
			// one more than 30 to the left goes to the next page. A smaller movement counts as a
			// tap on a cell.
			if(sx - pressStartX > 30) {
				if(currentPage > 1) 
					currentPage--;
				else 
					currentPage = 1;
			}
			
			else if(sx -pressStartX < -30) {
				if(currentPage < pageCount) 
					currentPage++;
				else 
					currentPage = pageCount;
			}
			else {
				PageItem item = itemAt(screenX, screenY);
				if(item != null) {
					listener.onItemSelected(item);
				}
			}
			// Runs after every non-back release, so a short drag that changes nothing snaps back
			// to the current page.
			this.scrollToPage(currentPage);
			animTimer = animDuration;
		}
		
		// Always reports the release as handled.
		return true;
	}

	private TextureRegion indicatorStrip;
	
	public void setTitle(TextureRegion atlasRegion) {
		this.titleRegion = atlasRegion;
	}

	public void setIndicator(TextureRegion marker, TextureRegion strip) {
		this.indicatorStrip = strip;
		this.indicatorMarker = marker;
	}

	
}
