/*
 * One board square: an actor fixed at its grid slot that draws either a countdown tile or the
 * checkerboard background. It holds at most one gem and an overlay state: chain, ice, or one to
 * three box layers. Hits only record a flag and the earliest delay: markReacted for a direct hit,
 * spreadHit then applyDamage for neighbours. On the next act, updateState turns those flags into
 * an immediate or delayed advance or burst, then clears them, so several hits in one frame
 * collapse into one step.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.utils.Array;

import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.score.ScoreCounter;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;
import com.garmerex.game.jewelsmania.effects2.DebrisEffect;

/**
 * 游戏格子
 * 每个元素叫一个格子
 */
public class	Cell extends	Actor{
	public static final int	STATE_NONE = 0; // 无
	public static final int	STATE_CHAIN = 1;  // 链子
	
	public static final int	STATE_ICE = 2; // ice块效果
	public static final int	STATE_BOX = 3; //盒子效果
	public static final int	STATE_BOX2 = 4; //盒子效果2
	public static final int	STATE_BOX3 = 5; //盒子效果3
	

	private final BoardCoords	coords;
	
	private boolean	shown = true;
	private boolean	reacted;
	private boolean	damaged;
	/**
	 * 100 marks "no delay recorded"; Math.min keeps the earliest delay among several hits in one
	 * frame.
	 */
	private float	reactionDelay = 100.0f;
	private float	damageDelay = 100.0f;
	
	private final int		col;
	private final int		row;
	
	private int		state;  // 元素的状态，STATE_NONE：无，STATE_CHAIN：链式,  STATE_ICE：ice块
	private final	FloatAction flash = new FloatAction(0.0f, 1.0f);
	private Gem		gem; // 宝石
	
	private int 	tileType;
	
	static boolean	assertionsEnabled;
	static {
		// The assignment inside assert runs only when the JVM has assertions enabled, so the flag
		// is true just then.
		assert (assertionsEnabled = true);
	}

	public Cell(BoardCoords coords, int col, int row) {
		super();
		this.coords  = coords;
		this.col = col;
		this.row = row;
		// e.g. col 2, row 3 gives bounds (120, 180, 60, 60).
		setBounds(BoardCoords.originX(col), BoardCoords.originY(row), BoardCoords.CELL_WIDTH, BoardCoords.CELL_HEIGHT);
		// Used by freeze to fade the ice in from 0 to 1 over half a second.
		flash.setDuration(0.5f);
	}
	
	private void drawImage(SpriteBatch batch, TextureRegion region) {
		batch.draw(region, getX(), getY());
	}

	/**
	 * Neighbour hits only affect ice and boxes; chains and plain cells ignore them.
	 */
	private	void applyDamage(float damageDelay) {
		if (hasIceOrBox()) {
			this.damaged = true;
			this.damageDelay = Math.min(this.damageDelay, damageDelay);
			if (state == STATE_ICE) {
				coords.getBoard().markDirty(this);
			}
		}
	}
	
	/**
	 * Peels one layer per call. Chain, ice and a single box drop to none with 10 debris pieces.
	 * Box3 becomes box2 and box2 becomes box, each with 4 pieces. Every layer adds 50 points.
	 */
	private	void breakOverlay() {
		if (state == STATE_NONE) {
			return;
		}
		
		int	repeat;
		Array<? extends TextureRegion>	regions;
		switch (state) {
		case STATE_CHAIN:
			regions = BoardTextures.getPropChainFragments();
			state = 0;
			repeat = 10;
			SoundPlayer.playSound(72);
			break;
			
		case STATE_ICE:
			regions = BoardTextures.getPropIceFragments();
			state = 0;
			repeat = 10;
			SoundPlayer.playSound(73);
			break;
			
		case STATE_BOX:
			regions = BoardTextures.getPropBoxFragments();
			state = 0;
			repeat = 10;
			SoundPlayer.playSound(75);
			break;
			
		case STATE_BOX2:
			regions = BoardTextures.getPropBoxFragments();
			state = STATE_BOX;
			repeat = 4;
			SoundPlayer.playSound(75);
			break;
			
		case STATE_BOX3:
			regions = BoardTextures.getPropBoxFragments();
			state = STATE_BOX2;
			repeat = 4;
			SoundPlayer.playSound(75);
			break;
			
		default:
			return;
		}
		
		// Pre-decrement runs the body exactly repeat times: for 4, it runs with 3, 2, 1 and 0.
		while (--repeat >= 0) {
			// Offsets of 12 to 48 keep debris inside the 60-pixel cell, away from its edges.
			DebrisEffect.spawn(regions.random(),
					getX() + MathUtils.random(12f, 48f),
					getY() + MathUtils.random(12f, 48f));
		}
		
		ScoreCounter.addScore(50);
	}

	private boolean hasIceOrBox() {
		return state == STATE_ICE || state == STATE_BOX || state == STATE_BOX2 || state == STATE_BOX3;
	}

	/**
	 * A burst never breaks a chain; only a direct reaction via advance does.
	 */
	final void triggerBurst() {
		if (hasIceOrBox()) {
			breakOverlay();
		}
	}

	/**
	 * Overlays are removed layer by layer before any countdown starts.
	 */
	final void advance() {
		if (state != STATE_NONE) {
			breakOverlay();
		} else {
			countDown();
		}
	}

	/**
	 * Steps the tile type down by one, e.g. 3 to 2 to 1 to 0. Reaching 0 calls markCleared on the
	 * board; a sound plays on every step.
	 */
	private void countDown() {
		if (tileType > 0) {
			// Spawned before the decrement, so the debris shows the level being left: at 3 it uses
			// cell region 3.
			spawnFuseDebris();
			tileType--;
			if (tileType == 0) {  // tileType == 0 时表示倒计时结束
				coords.getBoard().markCleared(this);
			}
			SoundPlayer.playSound(42);
		}
	}
	
	private void spawnFuseDebris() {
		// Limits debris to types 1 to 3, the range the level atlas cell regions are fetched for.
		if ((tileType != 0) && (tileType <= 3)) {
			DebrisEffect.spawn(BoardTextures.getLevelCellRegion(tileType),
					getX() + MathUtils.random(12f, 48f),
					getY() + MathUtils.random(12f, 48f));
		}
	}

	private	void resetFlags() {
		this.reacted = false;
		this.damaged = false;
		this.reactionDelay = 100.0f;
		this.damageDelay = 100.0f;
	}
	
	private	void updateState() {
		
		// A reaction takes priority: if both flags are set, only the advance is scheduled and the
		// damage is dropped.
		if (!reacted) {
			if (damaged) {
				if (damageDelay > 0.0f) {
					// The delayed burst runs once after damageDelay seconds. A delay of 0 or less
					// bursts immediately instead.
					addAction(Actions.delay(damageDelay, Actions.action(BurstAction.class)));
				} else {
					triggerBurst();
				}
			}
		} else if (reactionDelay > 0.0f) {
			addAction(Actions.delay(reactionDelay, Actions.action(AdvanceAction.class)));
		} else {
			advance();
		}
		
		// Flags clear every frame, so a hit counts only in the frame it was recorded.
		resetFlags();
	}
	
	public Board getBoard() {
		return coords.getBoard();
	}

	/**
	 * Damages the four orthogonal neighbours, skipping any past the edge: a cell in column 0 has
	 * no left neighbour.
	 */
	public void spreadHit(float delay) {
		if (this.col > 0) {
			coords.getCell(col - 1, row).applyDamage(delay);
		}
		if (this.col + 1 < BoardCoords.COLS) {
			coords.getCell(col + 1, row).applyDamage(delay);
		}
		if (this.row > 0) {
			coords.getCell(col, row - 1).applyDamage(delay);
		}
		if (this.row + 1 < BoardCoords.ROWS) {
			coords.getCell(col, row + 1).applyDamage(delay);
		}
	}

	/**
	 * 设置 cell 类型
	 * @param tileType 最大值为3
	 */
	public void setTileType(int tileType) {
		this.tileType = tileType;
	}

	public void drawState(SpriteBatch batch, float parentAlpha) {
		if (state == STATE_NONE) {
			return;
		}
		
		switch (state) {
		case STATE_CHAIN:
			drawImage(batch, BoardTextures.getPropChain());
			break;
			
		case STATE_ICE:
			// The ice alpha follows the freeze fade only while that action is attached to this
			// cell; push and pop restore the batch colour afterwards.
			if (flash.getActor() == this) {
				SpriteRenderer.pushColor(batch);
				batch.setColor(1, 1, 1, flash.getValue());
			}
			drawImage(batch, BoardTextures.getPropIce());
			
			if (flash.getActor() == this) {
				SpriteRenderer.popColor(batch);
			}
			break;
			
		case STATE_BOX:
			drawImage(batch, BoardTextures.getPropBox());
			break;
			
		case STATE_BOX2:
			drawImage(batch, BoardTextures.getPropBox2());
			break;
			
		case STATE_BOX3:
			drawImage(batch, BoardTextures.getPropBox3());
			break;
		}
	}

	public void setGem(Gem g) {
		assert (assertionsEnabled || shown || g == null);
		// Re-setting the same gem is a no-op, so its cell link is not cleared and restored.
		if (this.gem == g) {
			return;
		}
		
		if (this.gem != null) {
			this.gem.setCell(null);
		}
		// A gem moving in from another cell is unlinked there directly, so no two cells ever hold
		// the same gem.
		if (g != null && g.getCell() != null) {
			g.getCell().gem = null; // 释放掉的g 将继续使用当前位置，故其移走后要清空
		}
		this.gem = g;
		if (g != null) {
			g.setCell(this);
		}
	}

	public void setShown(boolean shown) {
		this.shown = shown;
		setVisible(shown);
	}

	@Override
	public void act(float delta) {
		// updateState runs before super.act, so a delay queued this frame starts counting down in
		// the same frame.
		updateState();
		super.act(delta);
	}

	public void markReacted(float delay) {
		// A plain cell with no countdown has nothing to advance, so the reaction is ignored.
		if (state == STATE_NONE && tileType <= 0) {
			return;
		}
		
		reacted = true;
		reactionDelay = Math.min(reactionDelay, delay);
		if (state == STATE_ICE) {
			coords.getBoard().markDirty(this);
		}
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isShown() {
		return shown;
	}

	/**
	 * Chains and boxes pin the gem in place; ice still allows swapping.
	 */
	public boolean canSwap() {
		return state != STATE_CHAIN && state != STATE_BOX && state != STATE_BOX2 && state != STATE_BOX3;
	}
	
	public boolean canBeHit() {
		return state != STATE_BOX && state != STATE_BOX2 && state != STATE_BOX3;
	}

	/**
	 * Only plain cells freeze. The fade restarts from 0 so the ice appears gradually.
	 */
	public void freeze() {
		if (state == STATE_NONE) {
			state  = STATE_ICE;
			flash.restart();
			flash.setValue(0);
			// The check keeps the flash action from being added twice when freeze is called during
			// a fade.
			if (!getActions().contains(flash, true)) {
				addAction(flash);
			}
		}
	}

	public boolean canDropInto() {
		return true;
	}

	public Gem getGem() {
		return this.gem;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// A countdown tile replaces the checkerboard background; overlays are drawn separately by
		// drawState.
		if(tileType > 0){
			drawImage(batch, BoardTextures.getCellRegion(tileType));
		}else{
			drawImage(batch, BoardTextures.getBackgroundRegion(col, row));
		}
	}

	public void reset() {
		// Clearing actions first stops delayed advance or burst actions from an earlier layout
		// from firing later.
		clearActions();
		resetFlags();
		setGem(null);
		setShown(true);
		setTileType(0);
		setState(0);
	}

	public boolean canHoldGem() {
		return true;
	}

	/**
	 * Boxes count as idle here; only chain and ice do not.
	 */
	public boolean isIdle() {
		return state != STATE_CHAIN && state != STATE_ICE;
	}

	public int getTileType() {
		return this.tileType;
	}

	public int getState() {
		return state;
	}

	public int getCol() {
		return this.col;
	}

	public int getRow() {
		return this.row;
	}

	@Override
	public String toString() {
		// e.g. "(2,3)" for column 2, row 3.
		return "(" + this.col + "," + this.row + ")";
	}

}
