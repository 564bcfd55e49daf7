package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.match.GemSwap;
import com.garmerex.game.jewelsmania.match.MatchGroup;
import com.garmerex.game.jewelsmania.effects.GemMatchResolver;

public class Gem extends Actor implements Pool.Poolable {

	/**
	 * State bits in `flags`. NO_TOUCH appears only in encoded codes.
	 */
	private static final int	LOCKED = 0x1;
	private static final int	SELECTED = 0x2;
	private static final int	DROPPING = 0x4;
	private static final int	REMOVED = 0x8;
	private static final int	MARKED = 0x10;
	
	static final int	ACTIVATED = 0x20; //已激活
	
	private static final int	NO_TOUCH = 0x1000;

	public static final int FLAME = 1; //火焰
	public static final int ROW_LIGHTNING = 2; //横向闪电
	public static final int COLUMN_LIGHTNING = 3; //竖向闪电
	public static final int HYPERSPACE = 4;//超级宝石
	public static final int GEM_BLUE = 5; //蓝色
	public static final int GEM_MATCH = 6; //3个匹配
	public static final int GEM_PURPLE = 7; //紫色
	public static final int CLOCK = 8; //效果：时钟
	public static final int ITEM_BOOM = 9; //效果：邪恶爆弹
	public static final int GEM_GREEN = 10; //绿色
	public static final int GEM_TURQUOISE = 11; //青色
	public static final int GEM_WHITE = 12; //白色
	public static final int GEM_YELLOW = 13; //黄色
	public static final int	OBJECT1 = 14; //物品1
	public static final int	OBJECT2 = 15; //物品2

	/**
	 * Code layout: bits 0-3 kind, 4-7 type, 8-11 rebornType, bit 12 NO_TOUCH. For example, kind 5,
	 * type 1, reborn 0, removed gives 0x1015.
	 */
	private static final int TYPE_SHIFT = 4; // type的偏移量
	
	private static final int REBORN_SHIFT = 8; // 重生类型的偏移量
	private static final int TYPE_MASK = 0xf;
	
	private BaseActorDrawable drawable;
	
	public GemSwap	swap;
	
	/**
	 * 宝石消耗后获得的新的宝石类型
	 */
	private int 	rebornType;
	
	private int		holds;

	/**
	 * 宝石类型
	 */
	private int		type;
	private Cell	cell;
	private int		kind;
	private float	age;
	
	public MatchGroup	matchGroup; // 判定使用的辅助类
	
	private int		flags;
	
	boolean printed = true;

	public Gem() {
		super();
		setSize(BoardCoords.CELL_WIDTH, BoardCoords.CELL_HEIGHT);
		setOrigin(BoardCoords.HALF_CELL_WIDTH, BoardCoords.HALF_CELL_HEIGHT);
	}
	
	public void resetState() {
		this.flags = 0;
		this.age = 0;
		if (swap != null) {
			swap.cancelSwap();
		}
		matchGroup = null;
		setDrawableType(null);
		setVisible(true);
		setColor(Color.WHITE);
		setScale(1);
		rebornType = 0;
		holds = 0;
		
		clearActions();
	}
	
	public static Gem obtain() {
		return Pools.obtain(Gem.class);
	}
	
	// 从编码中还原宝石，与 encode 对应
	static Gem fromCode(int code) {
		// -1 (all bits set) encodes an empty cell.
		if (code == 0xffffffff) {
			return null; // 为null时不进行
		}
		int kind = code & 0xf; // 取出 宝石颜色
		int type = (code >> TYPE_SHIFT) & TYPE_MASK; // 其类型
		int rebornType = (code >> REBORN_SHIFT) & TYPE_MASK; // 其重生类型
		boolean removed = (code & NO_TOUCH) != 0;
		
		// 转换为宝石
		Gem g = Gem.obtain(); 
		g.setKind(kind);
		g.setType(type);
		g.setRebornType(rebornType);
		
		// Removed codes are rebuilt as removed gems; typed ones also are activated at once.
		if (removed) {
			g.setRemoved(true);
		}
		if (removed && type != 0) {
			g.scheduleActivation(0f, null);
		}
		return g;
	}


	public static boolean isFree(Gem gem) {
		return gem != null && gem.isFree();
	}
	
	/**
	 * 宝石替换
	 * @param gem1
	 * @param gem2
	 */
	public static boolean trySwap(Gem gem1, Gem gem2) {
		boolean result = false;
		
		if (GemMatchResolver.resolveSwap(gem1, gem2)) {
			
			gem1.setFlag(ACTIVATED);
			gem2.setFlag(ACTIVATED);
			
			result = true;
		}
		
		return result;
	}


	public static void recycle(Gem gem) {
		Pools.free(gem);
	}


	//合并宝石
	public static boolean canCombine(Gem gem1, Gem gem2) {
		return GemMatchResolver.canCombine(gem1, gem2);
	}


	public static boolean isMovable(Gem gem) {
		return gem != null && gem.isMovable();
	}

	public static boolean isReady(Gem gem) {
		return gem != null && gem.isReady();
	}

	public static boolean canSwap(Gem gem) {
		return gem != null && gem.canSwap();
	}
	
	// 将宝石编码为整数，与 fromCode 对应
	static int encode(Gem g) {
		// A removed gem with no reborn type that is plain or already activated encodes as empty.
		if (g.isRemoved() && (g.type == 0 || g.hasAllFlags(Gem.ACTIVATED)) && (g.rebornType == 0)) {
			return 0xffffffff;
		}
		
		int kind = g.kind & 0xf;
		int type = g.type & TYPE_MASK;
		int rebornType = g.rebornType & TYPE_MASK;
		boolean removed = g.isRemoved();
		// A removed plain gem with a reborn type is stored as a settled gem of that type.
		// HYPERSPACE is never stored as removed.
		if (removed) {
			if (type == 0) {
				removed = false;
				type = rebornType;
			} else if (type == HYPERSPACE) {
				removed = false;
			}
		}
		int code = kind | (type << TYPE_SHIFT) | (rebornType << REBORN_SHIFT);
		
		if (removed) code |= NO_TOUCH;
		return code;
	}

	/**
	 * 判断gem状态flags是否有任一为1
	 * @param flag GEM的状态标识
	 */
	private boolean	hasFlag(int flag) {
		return (this.flags & flag) != 0;
	}
	
	/**
	 * True only if every bit in `flag` is set; hasFlag needs just one.
	 */
	private boolean	hasAllFlags(int flag) {
		return (this.flags & flag) == flag;
	}
	
	private void setFlag(int flag) {
		this.flags  |= flag;
	}
	
	private	void clearFlag(int flag) {
		this.flags  &= ~flag;
	}
	
	/**
	 * A held gem is kept. Otherwise a removed gem is detached and pooled, or turned into its reborn
	 * type in place.
	 */
	private void disposeOrReborn() {
		if (holds > 0) {
			return;
		}
		
		if (rebornType == 0) { //重生等于0  删除
			if (swap != null) {
				swap.cancelSwap();
			}
			
			remove();
			if (cell == null) {
				System.out.println("=============disposeOrReborn method cell is " + cell);
			}
			if (cell != null) {
			cell.setGem(null);
			}
			recycle(this);
		} else { // 重生
			switch (rebornType) {
			case FLAME:
				SoundPlayer.playSound(51);
				break;
			case ROW_LIGHTNING:
				SoundPlayer.playSound(50);
				break;
			case COLUMN_LIGHTNING:
				SoundPlayer.playSound(50);
				break;
			case HYPERSPACE:
				SoundPlayer.playSound(52);
				break;
			default:
				break;
			}
			// resetState clears REMOVED, so act does not dispose the reborn gem. Its drawable is
			// rebuilt from the new type on the next draw.
			this.setType(rebornType);
			resetState();
		}
	}

	public void scheduleRelease(float duration) {
		scheduleAction(duration, ReleaseAction.class);
	}

	public void scheduleMark(float duration, int extraPoints) {
		HideAndMarkAction action = Actions.action(HideAndMarkAction.class);
		action.setExtraPoints(extraPoints);
		schedule(duration, action);
	}

	public void schedule(float duration, Action action) {
		addAction(Actions.delay(duration, action));
	}
	
	/**
	 * At most one activation is pending per gem. Plain (type 0) and object gems never get one.
	 */
	public void scheduleActivation(float duration, Gem partner) {
		if (hasAllFlags(Gem.ACTIVATED) || type == 0
				|| isSpecial()) {
			return;
		}

		setFlag(Gem.ACTIVATED);
		ActivateAction activation = Actions.action(ActivateAction.class);
		activation.setGems(this, partner);
		
		schedule(duration, activation);
	}

	public void scheduleAction(float duration, Class<? extends Action> actionClass) {
		schedule(duration, Actions.action(actionClass));
		
	}

	void setCell(Cell cell) {
		this.cell = cell;
	}

	public void setDrawableType(Class<? extends BaseActorDrawable> drawableClass) {
		// The drawable is reused when its class matches. Otherwise the old one goes back to the
		// pool; a null class leaves none.
		if (drawable == null || drawable.getClass() != drawableClass) {
			if (drawable != null) {
				Pools.free(drawable);
			}
			
			if (drawableClass != null) {
				drawable = Pools.obtain(drawableClass);
				drawable.actor = this;
				drawable.init();
			} else {
				drawable = null;
			}
		}
	}

	public void setDropping(boolean dropping) {
		if (dropping) {
			setFlag(DROPPING);
		} else if (isDropping()){
			clearFlag(DROPPING);
			this.age = 0f;
		}
		
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		age += delta;
		
		// Removed gems are disposed or reborn on the first frame with no holds.
		if (isRemoved()) {
			disposeOrReborn();
		}
	}

	public void hold() {
		// Every hold needs a matching release; disposal waits while holds > 0.
		++holds;
	}

	public void holdFor(float duration) {
		hold();
		scheduleRelease(duration);
		
	}

	public void setRebornType(int rebornType) {
		this.rebornType = rebornType;
	}

	public void setRemoved(boolean removed) {
		if (removed) {
			setFlag(REMOVED);
		} else {
			clearFlag(REMOVED);
		}
		
	}

	public Board getBoard() {
		return this.cell != null ? this.cell.getBoard() : null;
	}

	void setKind(int kind) {
		this.kind = kind;
		initDrawable();
	}

	@Override
	public void reset() {
		// Pool reset: unlinks the gem from its cell and its parent before clearing its state.
		this.kind = 0;
		this.type = 0;
		if (cell != null) {
			this.cell.setGem(null);
		}
		this.remove();
		resetState();
		
	}
	
	public void setLocked(boolean locked) {
		if (locked) {
			setFlag(LOCKED);
		} else {
			clearFlag(LOCKED);
		}
	}

	public Cell getCell() {
		return this.cell;
	}

	public void setType(int type) {
		if (this.type != type) {
			this.type = type;
			this.setDrawableType(null);
		}
		// HYPERSPACE and object gems are forced to kind 7 whatever kind was set.
		if (type == HYPERSPACE || isSpecial()) {
			this.kind = 7;
		}
	}

	public void setMarked(boolean marked) {
		if (marked) {
			setFlag(MARKED);
		} else {
			clearFlag(MARKED); 
		}
		
	}

	public Gem getSwapPartner() {
		// Without a swap, returns this gem.
		return swap != null ? (swap.getFirst() == this ? swap.getSecond() : swap.getFirst()) : this;
	}

	public boolean canSwap() {
		return !hasFlag(REMOVED | SELECTED | LOCKED) && type != HYPERSPACE && !isSpecial();
	}

	public void release() {
		--holds;
	}

	public int getType() {
		return this.type;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		
		if(!printed){
			printed=true;
			System.out.println("renderer:"+drawable);
			System.out.println("type:"+this.type);
		}
		// The drawable is chosen lazily from the type, at the first draw after a type change.
		if (drawable == null) {
			switch (type) {
			case FLAME:
				setDrawableType(FlameItemActor.class);
				break;
				
				case ROW_LIGHTNING:
					setDrawableType(LightningItemActor.class);
				break;
				case COLUMN_LIGHTNING:
					setDrawableType(LightningItemActor.class);
				break;
			case HYPERSPACE:
				setDrawableType(HyperEffectActor.class);
				break;
			case GEM_BLUE: //蓝色
				setDrawableType(GemImageActor.class);
				break;
			case GEM_PURPLE: //紫色
				setDrawableType(GemImageActor.class);
				break;
			case GEM_GREEN: //绿色
				setDrawableType(GemImageActor.class);
				break;
			case GEM_MATCH:
				setDrawableType(GemImageActor.class);
				break;
			case GEM_TURQUOISE:
				setDrawableType(GemImageActor.class);
				break;
			case GEM_WHITE:
				setDrawableType(GemImageActor.class);
				break;
			case GEM_YELLOW:
				setDrawableType(GemImageActor.class);
				break;	
			case ITEM_BOOM: //炸弹
				setDrawableType(ItemBoomActor.class);
				break;
			case OBJECT1: //物品1
				setDrawableType(Object1EffectActor.class);
				break;
			case OBJECT2: //物品2
				setDrawableType(Object2EffectActor.class);
				break;
			case CLOCK: //效果：时钟
				setDrawableType(ClockItemActor.class);
				break;
			default:
				setDrawableType(GemImageActor.class); //默认效果
			}
		}
		
		// The batch colour is saved and restored so this gem's tint does not carry over to later
		// draws.
		float color = batch.getColor().toFloatBits(); // 初始颜色
		
		Color actorColor = getColor();
		batch.setColor(actorColor.r, actorColor.g, actorColor.b, actorColor.a * parentAlpha);
		drawable.draw(batch);
		
		batch.setColor(color); // 将颜色还原
	}

	public void initDrawable() {
		if (drawable != null) {
			drawable.init();
		}
		
	}

	public int getKind() {
		return this.kind;
	}

	public int getCol() {
		// -1 when the gem is in no cell.
		return this.cell != null ? this.cell.getCol() : -1;
	}

	public void setSelected(boolean selected) {
		if (selected) {
			setFlag(SELECTED);
		} else {
			clearFlag(SELECTED);
		}
		
	}
	
	public boolean isFree() {
		return !hasFlag(REMOVED | SELECTED | LOCKED);
	}
	
	public void queue() {
		Board board = getBoard();
		if (board != null) {
			board.addPendingGem(this);
		}
	}

	public void activate(Gem drilledGem) {
		if (hasAllFlags(Gem.ACTIVATED)) {
			return;
		}
		
		setFlag(Gem.ACTIVATED);
		GemMatchResolver.activateGem(this, drilledGem);
		
	}

	public float getCenterX() {
		// 30 is half the 60-px cell.
		return getX() + BoardCoords.HALF_CELL_WIDTH;
	}

	public float getCenterY() {
		return getY() + BoardCoords.HALF_CELL_HEIGHT;
	}

	public int getRow() {
		return this.cell != null ? this.cell.getRow() : -1;
	}

	public float getAge() {
		return age;
	}

	public boolean isDropping() {
		return hasAllFlags(DROPPING);
	}

	public boolean isRemoved() {
		return hasAllFlags(REMOVED);
	}

	public boolean isLocked() {
		return hasAllFlags(LOCKED);
	}

	public boolean isSpecial() {
		return type == OBJECT1 || type == OBJECT2;
	}

	public boolean isMarked() {
		return hasAllFlags(MARKED);
	}

	public boolean isSelected() {
		return hasAllFlags(SELECTED);
	}

	public boolean isMovable() {
		return !hasFlag(REMOVED | DROPPING | LOCKED) && type != HYPERSPACE && !isSpecial();
	}

	public boolean isReady() {
		return !hasFlag(REMOVED | DROPPING | SELECTED | LOCKED);
	}

	public boolean isDestroying() {
		return isRemoved();
	}

	public boolean isIdle() {
		return isReady();
	}

	public boolean isHintable() {
		return isReady();
	}

	/** True once the gem was matched (removed) or taken by a special swap or activation. */
	public boolean isSettled() {
		return hasFlag(REMOVED | ACTIVATED);
	}

	public int getSpecial() {
		return type;
	}

	public void setSpecial(int type) {
		setType(type);
	}

	public int getGemType() {
		return kind;
	}

	public int getColorIndex() {
		return kind;
	}

	public void setDelay(float duration) {
		holdFor(duration);
	}

	public void lock() {
		hold();
		setLocked(true);
	}

	public void unlock() {
		setLocked(false);
		release();
	}

	/** Removes the gem: it is hidden (and scored unless extraPoints is -1) and disposed after duration. */
	public void pulse(float duration, int extraPoints) {
		setRemoved(true);
		holdFor(duration);
		scheduleMark(duration, extraPoints);
	}

	/** Removes the gem and activates its special type after duration, toward target. */
	public void explode(float duration, Gem target) {
		setRemoved(true);
		scheduleActivation(duration, target);
	}

	public void flash(float duration) {
		addAction(Actions.sequence(Actions.alpha(0.5f, duration / 2), Actions.alpha(1, duration / 2)));
	}

	/** The look half of resetState: visible, white, unscaled; flags and actions stay. */
	public void resetAnimation() {
		setVisible(true);
		setColor(Color.WHITE);
		setScale(1);
	}

	public void onTransformed() {
		initDrawable();
	}

}
