/*
 * Checks game-wide rules by launching the game through GameHost and reading its static state
 * directly: saved progress in JewelsGame.progress, level boards from LevelData, and the end, pause
 * and pooling behaviour of an open level. Most tests build the menu and open a level through
 * GameJobsTest's menu and openLevel helpers, then advance time with the host's frames and seconds
 * before asserting. The level-item test swaps in a SpriteBatch that records regions instead of
 * drawing them. Every test ends with finish on its host.
 */
package com.garmerex.game.jewelsmania;

import static com.garmerex.game.jewelsmania.GameJobsTest.menu;
import static com.garmerex.game.jewelsmania.GameJobsTest.openLevel;
import static com.garmerex.game.jewelsmania.GameJobsTest.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.effects2.ObjectBurst;
import com.garmerex.game.jewelsmania.match.GameMode;
import com.garmerex.game.jewelsmania.match.GoalKind;
import com.garmerex.game.jewelsmania.match.LevelData;
import com.garmerex.game.jewelsmania.screen.BoardStage;
import com.garmerex.game.jewelsmania.screen.PauseDialog;
import com.garmerex.game.jewelsmania.screen.widget.LevelItem;
import com.garmerex.game.jewelsmania.screen2.StageScreen;
import com.garmerex.game.jewelsmania.state.LevelState;
import com.garmerex.game.jewelsmania.state.SaveGame;

import host.GameHost;

/** The rules the jobs rest on: saved progress, level boards, level ends, the level grid's items. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	@Test
	public void progressKeepsTheBestResultUnlocksThreeAheadAndSurvivesABrokenSave() {
		// Stores a truncated JSON value under "state" in the "save" preferences before launch, so
		// loading meets an unparsable save; the asserts below expect fresh progress of 144 levels
		// with only the first three unlocked.
		RuntimeEnvironment.getApplication().getSharedPreferences("save", 0).edit().putString("state", "{levelStars:[3,").commit();
		GameHost h = GameHost.launch();
		SaveGame p = JewelsGame.progress;
		assertEquals(144, p.levelStars.length);
		assertArrayEquals(new int[] { 1, 1, 1, 0 }, java.util.Arrays.copyOf(p.unlocked, 4));

		// recordResult takes a 1-based level, so level 1 lands in index 0 and level 49 in index
		// 48. The second call for level 1 is worse (1 star, 500), and the asserts show it leaves
		// the 2 stars and 900 in place.
		p.recordResult(1, 2, 900);
		p.recordResult(1, 1, 500);
		p.recordResult(49, 3, 20000);
		assertEquals(2, p.levelStars[0]);
		assertEquals(900, p.bestScores[0]);
		// A result on level 1 unlocks index 3 (level 4) but not index 4, three levels past the one
		// played.
		assertEquals(1, p.unlocked[3]);
		assertEquals(0, p.unlocked[4]);
		// Star totals per pack: the 2 stars of level 1 go to the first entry and the 3 stars of
		// level 49 to the second.
		assertArrayEquals(new int[] { 2, 3, 0 }, p.packScores);

		// After reloading, the asserts read JewelsGame.progress again instead of p; packFilled is
		// only checked here, with 1 for the two packs that got results.
		SaveGame.load(); // what recordResult saved
		assertEquals(3, JewelsGame.progress.levelStars[48]);
		assertArrayEquals(new int[] { 2, 3, 0 }, JewelsGame.progress.packScores);
		assertArrayEquals(new int[] { 1, 1, 0 }, JewelsGame.progress.packFilled);
		h.finish();
	}

	@Test
	public void everyLevelOfTheThreeWorldsHasABoardFitForItsGoal() {
		// Every level from 1 to 144 must be an 8 by 8 grid of tile bytes.
		for (int level = 1; level <= 144; level++) {
			byte[][] tiles = LevelData.getTiles(level);
			assertEquals(8, tiles.length);
			int layered = 0;
			for (byte[] column : tiles) {
				assertEquals(8, column.length);
				for (byte tile : column) {
					assertTrue(LevelData.isTileSet(tile) || level <= 3); // levels 1-3 are shaped to their tutorials
					// A layered cell is one that is set and has a tile type above zero.
					layered += LevelData.isTileSet(tile) && LevelData.getTileType(tile) > 0 ? 1 : 0;
				}
			}
			// Layered cells must appear exactly when the goal is Flip; the message names the level
			// where this does not hold.
			assertEquals("level " + level, LevelData.getGoal(level).goalKind == GoalKind.Flip, layered > 0);
		}
	}

	@Test
	public void aScoreLevelPlaysOnPastItsGoalUntilTheMovesRunOut() {
		GameHost h = menu(1, 1, 1, 1);
		openLevel(h, 1, 6);
		// Reaching goalScore marks the level done after two seconds, but levelEnded stays false
		// and the board stays on top, so play goes on.
		LevelState.score = LevelState.goalScore;
		h.seconds(2);
		assertTrue(LevelState.levelDone);
		assertFalse(LevelState.levelEnded);
		assertSame(BoardStage.current(), top());
		LevelState.score = 2 * LevelData.getStarScore(6, 3); // the score bar stays in its frame
		h.frames(1);
		assertEquals(250, Assets.getGameAtlasForFx().findRegion("tiao").getRegionWidth());
		h.finish();
	}

	@Test
	public void aCollectedObjectsBurstLeavesTheStageForItsPool() {
		GameHost h = menu(1, 1, 1, 1);
		openLevel(h, 1, 6);
		// The burst is spawned after the pool's free count is read, so a count one higher two
		// seconds later shows the burst finished and returned to the pool.
		ObjectBurst.spawn(14, 0, 0);
		int free = Pools.get(ObjectBurst.class).getFree();
		h.seconds(2);
		assertEquals(free + 1, Pools.get(ObjectBurst.class).getFree());
		h.finish();
	}

	@Test
	public void aTimedGameStartedFirstRunsWithoutTheLevelHud() {
		GameHost h = menu();
		JewelsGame.instance.openGame();
		// After one second the board stage must still be top, with nothing pushed over it.
		BoardStage.current().startLevel(GameMode.Time, false); // as the main menu's timed-game button
		h.seconds(1);
		assertSame(BoardStage.current(), top());
		h.finish();
	}

	@Test
	public void comingBackToATimedLevelShowsThePauseDialog() {
		GameHost h = menu(1, 1, 1, 1);
		openLevel(h, 1, 7);
		h.pause();
		// Polls for up to 40 half-second steps, twenty seconds in all, until the screen is a
		// StageScreen again; the pause dialog must then be on top.
		h.resume();
		for (int i = 0; i < 40 && !(h.screen() instanceof StageScreen); i++)
			h.seconds(0.5f);
		assertTrue(top() instanceof PauseDialog);
		h.finish();
	}

	@Test
	public void aLevelItemShowsItsOwnWorldsStarsAndTwoDigits() {
		GameHost h = menu();
		JewelsGame.progress.levelStars[48] = 3;
		final List<TextureRegion> drawn = new ArrayList<TextureRegion>();
		// Only the draw(region, x, y) overload is captured, so the list holds exactly the regions
		// drawn through it.
		SpriteBatch batch = new SpriteBatch() {
			@Override
			public void draw(TextureRegion region, float x, float y) {
				drawn.add(region);
			}
		};
		TextureRegion star = Assets.getMainAtlas().findRegion("star"), item = Assets.getMainAtlas().findRegion("level_item");
		// Level 49 is the one whose stars were set to 3 at index 48 above.
		LevelItem first = new LevelItem(item, item, 49, 0, 2);
		first.unlocked = true;
		first.draw(batch);
		assertEquals(3, count(drawn, star));
		// Six draws: one for the item, three stars, then two digits in the fifth and sixth places.
		assertEquals(1 + 3 + 2, drawn.size());
		AtlasRegion tens = (AtlasRegion) drawn.get(4), ones = (AtlasRegion) drawn.get(5);
		// The digits read 0 and 1, not 4 and 9: level 49 is numbered within its own world.
		assertEquals("level_digit 0 1", tens.name + " " + tens.index + " " + ones.index);
		h.finish();
	}

	/**
	 * Counts by identity, so only the very same region object counts.
	 */
	static int count(List<TextureRegion> drawn, TextureRegion region) {
		int n = 0;
		for (TextureRegion r : drawn)
			n += r == region ? 1 : 0;
		return n;
	}
}
