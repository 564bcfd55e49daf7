/*
 * Collects gems that matched together into a pooled group, then scores and removes them when
 * flushed. Gems join through add or merge, which point each gem's matchGroup at this group.
 * flushGroup scores only when some member is marked or none is special. A group of exactly three
 * takes scoreThree; larger groups go through resolveMatches, which rebuilds their runs on shared
 * scratch grids to place effects and bonus gems. dissolve then unlinks every gem and frees the
 * group, so it must not be used after flushing.
 */
package com.garmerex.game.jewelsmania.match;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.board.BoardCoords;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.effects2.AnimationEffect;
import com.garmerex.game.jewelsmania.score.ScoreCounter;

public class MatchGroup implements Pool.Poolable {

	/**
	 * Takes a group from the libGDX pool; flushGroup, dissolve or release returns it.
	 */
	public static MatchGroup obtain() {
		return Pools.obtain(MatchGroup.class);
	}

	/**
	 * Plays one match animation centred over a straight run, rotated 90 degrees when the run is
	 * vertical. Animations exist only for lengths 3 to 5, so longer runs are split in half
	 * recursively: a horizontal run of 7 becomes runs of 3 and 4 starting at startX and startX+3.
	 */
	private static void spawnEffect(int startX, int startY, int spanX, int spanY) {
		if (!assertionsDisabled && spanX != 1  && spanY != 1)
			throw new AssertionError();
		int len = 0;
		boolean rotated = false;
		if (spanX != 1) {
			len = spanX;
			rotated = false;
			if (!assertionsDisabled && spanX < 3)
				throw new AssertionError();
			if (spanX > 5) {
				final int split = spanX / 2;
				spawnEffect(startX, startY, split, 1);
				spawnEffect(startX + split, startY, spanX - split, 1);
				return;
			}
		} else {
			len = spanY;
			rotated = true;
			if (!assertionsDisabled && spanY < 3)
				throw new AssertionError();
			if (spanY > 5) {
				final int split = spanY / 2;
				spawnEffect(startX, startY, 1, split);
				spawnEffect(startX, startY + split, 1, spanY - split);
				return;
			}
		}
		AnimationEffect.spawn(MatchEffects.matchAnimation(len), 0.3f, spanX * 60 * 0.5f + BoardCoords.originX(startX), spanY *
				60 * 0.5f + BoardCoords.originY(startY), rotated ? 90 : 0);
	}

	public static void release(MatchGroup inst) {
		Pools.free(inst);
	}

	/**
	 * Paired offsets for the nearest-bonus search: index i moves x by rowOffsets[i] and y by
	 * colOffsets[i], giving row-1, column-1, column+1, row+1 in that order.
	 */
	private static final int[] rowOffsets = new int[] { 0, -1, 1, 0 };
	private static final int[] colOffsets = new int[] { -1, 0, 0, 1 };

	/**
	 * Always true, so none of the guarded AssertionError checks in this class can throw.
	 */
	static final boolean assertionsDisabled;
	static {
		assertionsDisabled = true;
	}

	private final Array members = new Array(true, 8);
	private boolean changed;

	/**
	 * Scratch grids indexed [column][row] and shared by every resolveMatches call; jewelGrid and
	 * marks are back to null and zero before it returns, and bonusKinds is rewritten over the
	 * bounding box each time.
	 */
	private final Gem[][] jewelGrid = new Gem[8][8];
	private final byte[][] marks = new byte[8][8];
	private final int[][] bonusKinds = new int[8][8];

	/**
	 * Skips cells that already hold a bonus kind, such as a crossing. A gem that is the first of
	 * its swap wins at once; otherwise the last swapped gem scanned is preferred, then the lowest
	 * age. Returns null when every cell in the range has a bonus.
	 */
	private Gem pickBonusGem(int minX, int maxX, int minY, int maxY) {
		Gem youngestGem = null, swappedGem = null;
		float lowestAge = -1;
		for (int x = minX; x <= maxX; ++x) {
			for (int y = minY; y <= maxY; ++y) {
				if (bonusKinds[x][y] != 0)
					continue;
				Gem jewel = jewelGrid[x][y];
				if (!assertionsDisabled && jewel == null)
					throw new AssertionError();
				if (jewel.swap != null) {
					if (jewel.swap.getFirst() == jewel)
						return jewel;
					swappedGem = jewel;
					continue;
				}
				if (lowestAge == -1 || jewel.getAge() < lowestAge) {
					lowestAge = jewel.getAge();
					youngestGem = jewel;
				}
			}
		}
		return swappedGem != null ? swappedGem : youngestGem;
	}

	private boolean checkChanged() {
		changed = false;
		for (Object member : members) {
			if (((Gem) member).isMarked()) {
				changed = true;
				break;
			}
		}
		return changed;
	}

	private boolean hasSpecial() {
		for (Object member : members) {
			if (((Gem) member).isSpecial())
				return true;
		}
		return false;
	}

	/**
	 * Runs are maximal sequences of occupied cells in the members' bounding box; lastX and lastY
	 * are the last starts where three cells still fit, e.g. maxY 6 gives lastY 4.
	 */
	private void resolveMatches() {
		int minX = 8;
		int maxX = -1;
		int minY = 8;
		int maxY = -1;
		// Find bounds
		for (Object obj : members) {
			Gem jewel = (Gem) obj;
			int x = jewel.getCol();
			minX = Math.min(x, minX);
			maxX = Math.max(x, maxX);
			int y = jewel.getRow();
			minY = Math.min(y, minY);
			maxY = Math.max(y, maxY);
		}
		// Setup temporary grid
		final Gem[][] grid = jewelGrid;
		final byte[][] marked = marks;
		final int[][] bonuses = bonusKinds;
		final int lastX = maxX + 1 - 3;
		final int lastY = maxY + 1 - 3;
		int accumScore = 0;
		for (Object o : members) {
			Gem jewel = (Gem) o;
			grid[jewel.getCol()][jewel.getRow()] = jewel;
		}
		// The first two passes count, per cell, how many runs of three or more cover it, so a cell
		// on both a vertical and a horizontal run reaches 2.
		for (int x = minX; x <= maxX; ++x) {
			int yHop = minY;
			while (yHop <= lastY) {
				Gem jewel = grid[x][yHop];
				if (jewel == null) {
					++yHop;
					continue;
				}
				int matchLen = 1;
				U: while (true) {
					++yHop;
					if (yHop > maxY || (jewel = grid[x][yHop]) == null)
						break U;
					++matchLen;
				}
				if (matchLen >= 3) {
					while (matchLen > 0) {
						marked[x][yHop - matchLen]++;
						--matchLen;
					}
				}
			}
		}
		for (int y = minY; y <= maxY; ++y) {
			int xHop = minX;
			while (xHop <= lastX) {
				Gem jewel = grid[xHop][y];
				if (jewel == null) {
					++xHop;
					continue;
				}
				int matchLen = 1;
				U: while (true) {
					++xHop;
					if (xHop > maxX || (jewel = grid[xHop][y]) == null)
						break U;
					++matchLen;
				}
				if (matchLen >= 3) {
					while (matchLen > 0) {
						marked[xHop - matchLen][y]++;
						--matchLen;
					}
				}
			}
		}
		// Gems on a crossing of two matches get bonus kind 1
		for (int x = minX; x <= maxX; ++x) {
			for (int y = minY; y <= maxY; ++y) {
				if (marked[x][y] == 2)
					bonuses[x][y] = 1;
				else
					bonuses[x][y] = 0;
				marked[x][y] = 0;
			}
		}
		accumScore += ScoreCounter.scoreFor(members.size, changed);
		for (int x = minX; x <= maxX; ++x) {
			int yHop = minY;
			while (yHop <= lastY) {
				Gem jewel = grid[x][yHop];
				if (jewel == null) {
					++yHop;
					continue;
				}
				int matchLen = 1;
				U: while (true) {
					++yHop;
					if (yHop > maxY || (jewel = grid[x][yHop]) == null)
						break U;
					++matchLen;
				}
				// Each run places an effect and adds its points; a vertical run of 4 gets bonus
				// kind 2, horizontal kind 3, and 5 or more kind 4.
				if (matchLen >= 3) {
					int y = yHop - matchLen;
					spawnEffect(x, y, 1, matchLen);
					if (matchLen > 3) {
						Gem bonusGem = pickBonusGem(x, x, y, yHop - 1);
						if (bonusGem != null)
							bonuses[bonusGem.getCol()][bonusGem.getRow()] = (matchLen == 4 ? 2
								: 4);
					}
					accumScore += ScoreCounter.pointsFor(matchLen);
				} else {
					++yHop;
				}
			}
		}
		for (int y = minY; y <= maxY; ++y) {
			int xHop = minX;
			while (xHop <= lastX) {
				Gem jewel = grid[xHop][y];
				if (jewel == null) {
					++xHop;
					continue;
				}
				int matchLen = 1;
				U: while (true) {
					++xHop;
					if (xHop > maxX || (jewel = grid[xHop][y]) == null)
						break U;
					++matchLen;
				}
				if (matchLen >= 3) {
					int x = xHop - matchLen;
					spawnEffect(x, y, matchLen, 1);
					if (matchLen > 3) {
						Gem bonusGem = pickBonusGem(x, xHop - 1, y, y);
						if (bonusGem != null)
							bonuses[bonusGem.getCol()][bonusGem.getRow()] = (matchLen == 4 ? 3
								: 4);
					}
					accumScore += ScoreCounter.pointsFor(matchLen);
				} else {
					++xHop;
				}
			}
		}
		// Every member is removed after 0.2 seconds; bonus gems are reborn with their kind, the
		// rest slide into the nearest bonus gem.
		for (int x = minX; x <= maxX; ++x) {
			for (int y = minY; y <= maxY; ++y) {
				Gem jewel = grid[x][y];
				if (jewel != null) {
					jewel.setRemoved(true);
					jewel.scheduleAction(0.2f, RemoveJewelAction.class);
					int bonus = bonuses[x][y];
					if (bonus == 0) {
						// Move towards the nearest gem that turns into a bonus
						Gem bonusGem = null;
						// Widens the distance one cell per round along the four straight lines
						// from the gem, inside the box; the first bonus cell found, in offset
						// order, wins.
						int step = 1;
						while (bonusGem == null) {
							if (!assertionsDisabled && step >= 8)
								throw new AssertionError();
							for (int i = 0, len = rowOffsets.length; i < len; ++i) {
								int X2 = x + rowOffsets[i] * step;
								int Y2 = y + colOffsets[i] * step;
								if (X2 < minX || X2 > maxX || Y2 < minY || Y2 > maxY)
									continue;
								if (bonuses[X2][Y2] == 0)
									continue;
								bonusGem = grid[X2][Y2];
								break;
							}
							if (bonusGem == null)
								++step;
						}
						if (bonusGem != null) {
							// The 0.28 second delay plus the 0.22 second move ends at 0.5 seconds,
							// matching holdFor.
							jewel.addAction(Actions.delay(0.28f, Actions.moveTo(bonusGem.getX(),
								bonusGem.getY(), 0.22f, Interpolation.sine)));
							jewel.holdFor(0.5f);
						}
					} else {
						jewel.setRebornType(bonus);
						jewel.holdFor(0.5f);
					}
					jewel.getCell().markReacted(0.5f);
					jewel.getCell().spreadHit(0.5f);
					jewel.scheduleActivation(0.2f, null);
					accumScore += ScoreCounter.scoreForGem(jewel);
				}
			}
		}
		for (int x = minX; x <= maxX; ++x) {
			for (int y = minY; y <= maxY; ++y) {
				grid[x][y] = null;
			}
		}
		// Bounding box centre at 60 pixels per cell: columns 2 to 4 give (2+4+1)*30 = 210.
		int removeX = (minX + maxX + 1) * 30;
		int removeY = (minY + maxY + 1) * 30;
		ScoreCounter.addScoreAt(accumScore, removeX, removeY, ((Gem) members.get(0)).getKind());
		SoundPlayer.playSound(49);
	}

	/**
	 * Each gem grows to 1.15 scale, shrinks to 0.382 and fades over its last 0.06 seconds, ending
	 * at 0.3 seconds to match holdFor; the score appears at the second member added.
	 */
	private void scoreThree() {
		int accumScore = ScoreCounter.scoreFor(3, changed) + ScoreCounter.pointsFor(3);
		for (Object genericJewel : members) {
			Gem jewel = (Gem) genericJewel;
			jewel.setRemoved(true);
			jewel.addAction(Actions.parallel(Actions.scaleTo(1.15f, 1.15f, 0.06f,
					Interpolation.sineOut), Actions.delay(0.06f, Actions.scaleTo(0.382f,
					0.382f, 0.24f, Interpolation.sineIn)), Actions.delay(0.24f, Actions.alpha(
					0, 0.06f, Interpolation.sineOut))));
			jewel.holdFor(0.3f);
			jewel.getCell().markReacted(0.3f);
			jewel.getCell().spreadHit(0.3f);
			jewel.scheduleActivation(0.2f, null);
			accumScore += ScoreCounter.scoreForGem(jewel);
		}
		Gem tail = (Gem) members.get(1);
		ScoreCounter.addScoreAt(accumScore, tail.getCenterX(), tail.getCenterY(), tail.getKind());
		SoundPlayer.playSound(48);
	}

	/**
	 * A gem already in a group is ignored, so it cannot be counted twice.
	 */
	public void add(Gem jewel) {
		if (jewel.matchGroup == null) {
			jewel.matchGroup = this;
			members.add(jewel);
		}
	}

	public void flushGroup() {
		if (!assertionsDisabled && members.size < 3)
			throw new AssertionError();
		if (checkChanged() || !hasSpecial()) {
			if (members.size == 3)
				scoreThree();
			else
				resolveMatches();
		}
		dissolve();
	}

	/**
	 * Detaches every member without scoring and returns the group to the pool.
	 */
	public void dissolve() {
		while (members.size > 0) {
			Gem jewel = (Gem) members.pop();
			jewel.matchGroup = null;
		}
		release(this);
	}

	/**
	 * group's pool reset empties its member list, so it must not be used after this.
	 */
	public void merge(MatchGroup group) {
		if (!assertionsDisabled && group == this)
			throw new AssertionError();
		for (Object member : group.members) {
			Gem jewel = (Gem) member;
			jewel.matchGroup = this;
			members.add(jewel);
		}
		release(group);
	}

	@Override
	public void reset() {
		members.clear();
	}

}
