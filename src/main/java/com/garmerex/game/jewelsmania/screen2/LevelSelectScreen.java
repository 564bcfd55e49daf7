/*
 * Builds and draws the paged grid of level buttons for one world. setWorld must run before show.
 * Each show builds a new grid from the atlas, sets each item's lock state from the saved unlocked
 * flags, and activates the grid. render then scrolls and draws it every frame. A page holds rows
 * by columns items, 4 by 3 or twelve in all. The world number offsets both the title region and
 * the global level numbers, by 48 levels per world.
 */
package com.garmerex.game.jewelsmania.screen2;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.match.LevelData;
import com.garmerex.game.jewelsmania.screen.widget.LevelItem;
import com.garmerex.game.jewelsmania.screen.widget.PageItem;
import com.garmerex.game.jewelsmania.screen.widget.PagedLevelView;

import java.util.ArrayList;

public class LevelSelectScreen implements Screen {
	private int levelCount = 0;
	private int rows = 4;
	private int columns = 3;
	/**
	 * The constructor overwrites both spacings with 40 horizontal and 20 vertical.
	 */
	private int spacing = 1;
	private int rowSpacing = 1;
	private int world; // world number starting at 1
	private PagedLevelView grid;
	private TextureRegion lockedRegion;
	private TextureRegion unlockedRegion;
	float timer = 0;
	float delay = 0.5f;
	boolean dirty = false;

	Vector3 position = new Vector3();
	private SpriteBatch batch = new SpriteBatch();

	/**
	 * The virtual layout size, used to centre the grid and to place each page one screen width to
	 * the right of the previous one.
	 */
	private int screenWidth = 480;
	private int screenHeight = 800;

	public LevelSelectScreen() {
		spacing = 40;
		rowSpacing = 20;
	}

	public void buildLevels() {
		grid = new PagedLevelView(4, rows, columns, new LevelItemListener(this));
		grid.setBackground(Assets.getMainAtlas().findRegion("lvbg"));
		// The atlas index is world - 1, so setWorld must run before show; world 1 uses index 0.
		grid.setTitle(Assets.getMainAtlas().findRegion("arcade_title", world - 1));
		grid.setBackButton(Assets.getMainAtlas().findRegion("btn_back"), Assets.getMainAtlas().findRegion("btn_back"));
		grid.setIndicator(Assets.getMainAtlas().findRegion("p1"), Assets.getMainAtlas().findRegion("p2"));

		lockedRegion = Assets.getMainAtlas().findRegion("level_item_locked");
		unlockedRegion = Assets.getMainAtlas().findRegion("level_item");

		int pageCount = 1;
		// Centres three columns with two gaps: for a region width of 100, startX = (480 - 300 -
		// 80) / 2 = 50.
		int startX = (screenWidth - lockedRegion.getRegionWidth() * 3 - spacing * 2) / 2;
		// Centres four rows with three gaps, then subtracts 30. Because startY is subtracted from
		// every item's y, this raises the whole grid by 30.
		int startY = (screenHeight - lockedRegion.getRegionHeight() * 4 - rowSpacing * 3) / 2-30;
		levelCount = LevelData.getWorldSize(world);

		// Integer division builds only full pages, so 48 levels give 4 pages and any remainder
		// under 12 gets no items.
		for (int n = 0; n < levelCount / 12; ++n) {
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < columns; j++) {
					// A 1-based number within the world, counted page by page, then row by row:
					// page 1, row 2, column 0 gives 12 + 6 + 0 + 1 = 19.
					int number = n * rows * columns + i * columns + j + 1;
					// Adds 48 per earlier world, so level 1 of world 2 becomes 49.
					LevelItem item = new LevelItem(lockedRegion, unlockedRegion, number + (world - 1) * 48, n, world);
					item.moveTo((j * lockedRegion.getRegionWidth() + j * spacing + startX + n * screenWidth),
							screenHeight - (i + 1) * lockedRegion.getRegionHeight() - rowSpacing * i - startY);
					grid.addItem(item, n, i, j, rowSpacing, spacing);
				}
			}
		}
	}

	public void setWorld(int world) {
		this.world = world;
	}

	/**
	 * Item i reads flag (world - 1) * 48 + i. This is the same offset buildLevels adds to level
	 * numbers, so item order must match level order.
	 */
	public void refreshLocks() {
		ArrayList<PageItem> items = grid.getItems();
		int start = (world - 1) * 48;
		for (int i = 0; i < items.size(); ++i) {
			items.get(i).unlocked = JewelsGame.progress.unlocked[i + start] != 0;
		}
	}

	@Override
	public void dispose() {
		batch.dispose();
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		// The scroll is advanced before the camera matrix is copied, so drawing uses this frame's
		// page position.
		grid.updateScroll(delta);
		batch.setProjectionMatrix(grid.camera.combined);
		batch.begin();
		grid.drawPage(batch);
		batch.end();

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {
		// The grid is rebuilt on every show so that a world set since the last showing takes
		// effect.
		buildLevels();
		refreshLocks();
		grid.activate();
	}
}
