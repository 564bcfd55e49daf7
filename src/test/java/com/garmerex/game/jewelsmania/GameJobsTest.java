/*
 * Plays the game end to end through GameHost under Robolectric, tapping a 480x800 space with y up
 * and advancing frames or game seconds. Helpers seed saved progress in the "save" preferences and
 * walk menu, world badge and level grid. They wait out board cascades and find a legal swap by
 * testing swaps on a copy of the board. Tests read static state in JewelsGame.progress and
 * LevelState and set it directly to force wins and failures. tearDown restores the ad settings
 * that feed() and the exit test change.
 */
package com.garmerex.game.jewelsmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.garmerex.game.adis.AdConstants;
import com.garmerex.game.adis.AdManager;
import com.garmerex.game.adis.ads.CompactExitDialogView;
import com.garmerex.game.adis.ads.ExitDialog;
import com.garmerex.game.adis.ads.ExitDialogView;
import com.garmerex.game.adis.ads.MoreAdWindow;
import com.google.android.gms.ads.AdView;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.board.Board;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.match.LevelGoal;
import com.garmerex.game.jewelsmania.screen.FailDialog;
import com.garmerex.game.jewelsmania.screen.BoardStage;
import com.garmerex.game.jewelsmania.screen.PauseDialog;
import com.garmerex.game.jewelsmania.screen.TutorialStage;
import com.garmerex.game.jewelsmania.screen.WinDialog;
import com.garmerex.game.jewelsmania.screen2.LevelSelectScreen;
import com.garmerex.game.jewelsmania.screen2.LoadingScreen;
import com.garmerex.game.jewelsmania.screen2.WorldSelectScreen;
import com.garmerex.game.jewelsmania.screen2.MainMenuScreen;
import com.garmerex.game.jewelsmania.screen2.StageScreen;
import com.garmerex.game.jewelsmania.state.LevelState;

import host.FeedServer;
import host.GameHost;

import static org.robolectric.Shadows.shadowOf;

/** One test a job, through the game as JewelsActivity starts it (taps in the 480x800 screen, y up). */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

	/** The game on its main menu, with a saved state giving the first levels the stars listed. */
	static GameHost menu(int... stars) {
		// Arrays.toString gives JSON-shaped text, e.g. stars 1,1 save {"levelStars":[1, 1]}; with
		// no stars nothing is written.
		if (stars.length > 0)
			RuntimeEnvironment.getApplication().getSharedPreferences("save", 0).edit()
				.putString("state", "{\"levelStars\":" + Arrays.toString(stars) + "}").commit();
		GameHost h = GameHost.start();
		h.frames(2);
		return h;
	}

	/** Play, the world's badge, then the level's item on the grid. */
	static void openLevel(GameHost h, int world, int level) {
		h.tap(240, 310);
		h.frames(2);
		// World badges are stacked with world 1 highest: world 1 is tapped at y = 170 + 2 * 197 +
		// 89 = 653, world 3 at 259.
		h.tap(220, 170 + (3 - world) * 197 + 89);
		h.frames(2);
		tapLevel(h, world, level);
	}

	/**
	 * Taps the level's item on the level grid's first page (levels 1-12 of a world). The board fills
	 * by random drops whose cascades may run on for seconds and now and then meet the goal before
	 * any move: waits until they are over, and plays such a level again.
	 */
	static void tapLevel(GameHost h, int world, int level) {
		TextureRegion item = Assets.getMainAtlas().findRegion("level_item_locked");
		// n is the level's index in its world, worlds holding 48 levels: level 5 of world 1 gives
		// n = 4, level 49 of world 2 gives 0.
		int w = item.getRegionWidth(), ih = item.getRegionHeight(), n = level - 1 - (world - 1) * 48;
		// The grid is three columns 40 px apart and four rows 20 px apart, centred, then moved 30
		// px down.
		int startX = (480 - w * 3 - 80) / 2, startY = (800 - ih * 4 - 60) / 2 - 30;
		// Column n % 3 and row n / 3, the y flipped because rows count from the top; n = 4 taps
		// column 1 of row 1.
		h.tap(startX + (n % 3) * (w + 40) + w / 2, 800 - (n / 3 + 1) * ih - 20 * (n / 3) - startY + ih / 2);
		h.seconds(3);
		// At most three restarts when the drops alone met the goal.
		for (int i = 0; i < 3 && settle(h); i++) {
			BoardStage.current().restart();
			h.seconds(3);
		}
	}

	/** Waits (game time) until the board is idle; true if the cascades met the level's goal. */
	static boolean settle(GameHost h) {
		// At most 80 steps of 0.25 s, i.e. 20 game seconds.
		for (int i = 0; i < 80 && !BoardStage.current().getBoard().isIdle(); i++)
			h.seconds(0.25f);
		return LevelState.levelDone;
	}

	static StageScreen game() {
		return JewelsGame.instance.getGameScreen();
	}

	static Stage top() {
		return game().currentStage();
	}

	/** Plays one real swap: finds a pair of neighbours whose swap lines up three, taps one then the other. */
	static boolean swapAny(GameHost h) {
		settle(h);
		Board b = BoardStage.current().getBoard();
		// An empty cell gets -1 - c * 8 - r, a negative value unique among cells, so empty cells
		// never line up with each other.
		int[][] k = new int[8][8];
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++) {
				Gem g = b.getCell(c, r).getGem();
				k[c][r] = g == null ? -1 - c * 8 - r : g.getKind();
			}
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++)
				for (int d = 0; d < 2; d++) {
					// d = 0 pairs the cell with the one above (r + 1), d = 1 with the one to its
					// right (c + 1).
					int c2 = c + d, r2 = r + 1 - d;
					if (c2 > 7 || r2 > 7) continue;
					// Swapped back right after the check so k always mirrors the board.
					swap(k, c, r, c2, r2);
					boolean hit = lined(k, c, r) || lined(k, c2, r2);
					swap(k, c, r, c2, r2);
					if (hit) {
						// Cells are 60 px with the board's bottom at y = 153; cell (3,1) is tapped
						// at (210, 243).
						h.tap(c * 60 + 30, 153 + r * 60 + 30);
						h.tap(c2 * 60 + 30, 153 + r2 * 60 + 30);
						h.seconds(2);
						return true;
					}
				}
		// False when no neighbouring swap lines up three.
		return false;
	}

	static void swap(int[][] k, int c, int r, int c2, int r2) {
		int t = k[c][r];
		k[c][r] = k[c2][r2];
		k[c2][r2] = t;
	}

	static boolean lined(int[][] k, int c, int r) {
		int h = 1, v = 1;
		// Counts the run through (c,r) both ways along the row and the column; a row of equal
		// kinds in columns 2 to 4 gives h = 3.
		for (int i = c - 1; i >= 0 && k[i][r] == k[c][r]; i--) h++;
		for (int i = c + 1; i < 8 && k[i][r] == k[c][r]; i++) h++;
		for (int i = r - 1; i >= 0 && k[c][i] == k[c][r]; i--) v++;
		for (int i = r + 1; i < 8 && k[c][i] == k[c][r]; i++) v++;
		return h >= 3 || v >= 3;
	}

	/** Waits (game time) until the given overlay is on top. */
	static void await(GameHost h, Class<?> stage) {
		// Up to 60 steps of half a second, 30 game seconds, then one more second for the overlay
		// to open.
		for (int i = 0; i < 60 && !stage.isInstance(top()); i++)
			h.seconds(0.5f);
		assertTrue("expected " + stage.getSimpleName() + ", got " + top(), stage.isInstance(top()));
		h.seconds(1);
	}

	@Test
	public void splashStaysAtLeastFiveSecondsThenGivesWayToTheMainMenu() {
		GameHost h = GameHost.launch();
		int frames = 1;
		for (; frames < 4000 && h.screen() instanceof LoadingScreen; frames++) {
			h.frames(1);
			// Past five seconds of frame time each frame also parks for real time, so the loading
			// thread can finish on the wall clock.
			if (frames * GameHost.FRAME_MS > 5000) // real time for the loading thread
				java.util.concurrent.locks.LockSupport.parkNanos(GameHost.FRAME_MS * 1000000L);
		}
		assertTrue(h.screen() instanceof MainMenuScreen);
		// The splash must have lasted at least 5000 ms of frame time.
		assertTrue(frames * GameHost.FRAME_MS >= 5000);
		h.finish();
	}

	@Test
	public void soundAndMusicTogglesAreSavedOnPauseAndReadAtTheNextStart() {
		GameHost h = menu();
		assertTrue(JewelsGame.progress.autoSave && JewelsGame.progress.soundOn);
		// The toggles sit at y = 156; x = 240 clears autoSave and x = 370 clears soundOn.
		h.tap(240, 156);
		h.tap(370, 156);
		assertFalse(JewelsGame.progress.autoSave);
		assertFalse(JewelsGame.progress.soundOn);
		h.finish();

		// A fresh host must read back the toggles saved by the previous run.
		h = menu();
		assertFalse(JewelsGame.progress.autoSave);
		assertFalse(JewelsGame.progress.soundOn);
		h.tap(370, 156);
		assertTrue(JewelsGame.progress.soundOn);
		h.finish();
	}

	/** The ad library's feed (host.FeedServer) and online config, as the start command has them. */
	static void feed() throws Exception {
		System.setProperty("umeng.config", "stubs/umeng/online-config.properties");
		AdConstants.baseUrl = FeedServer.start();
	}

	private final int adsStyle = AdConstants.ADS_STYLE;

	@After
	public void tearDown() {
		AdConstants.ADS_STYLE = adsStyle;
		AdConstants.baseUrl = "";
		System.clearProperty("umeng.config");
		AdManager.mediumRectAd = null;
		AdManager.mediumAdLoadStatus = -1;
	}

	@Test
	public void moreGamesAndRateAreHandedToThePlatform() throws Exception {
		feed();
		GameHost h = menu();
		// This tap opens the more-games window from the feed that feed() set up.
		h.tap(432, 756);
		Dialog more = ShadowDialog.getLatestDialog();
		assertTrue(more instanceof MoreAdWindow);
		assertTrue(more.isShowing());
		h.back();
		h.seconds(1);
		assertFalse(more.isShowing());
		// Rate starts the market for the app's own package.
		h.tap(110, 156);
		Intent market = shadowOf(h.activity()).getNextStartedActivity();
		assertEquals("market://details?id=" + h.activity().getPackageName(), market.getDataString());
		h.finish();
	}

	@Test
	public void playOpensWorldsThenTheGridThenALevelWithItsGoalAndLimit() {
		GameHost h = menu(1, 1, 1, 1);
		h.tap(240, 310);
		assertTrue(h.screen() instanceof WorldSelectScreen);
		h.frames(2);
		// The first world's badge, about where openLevel taps for world 1.
		h.tap(220, 650);
		assertTrue(h.screen() instanceof LevelSelectScreen);
		h.back();
		assertTrue(h.screen() instanceof WorldSelectScreen);
		h.back();
		assertTrue(h.screen() instanceof MainMenuScreen);

		openLevel(h, 1, 5);
		assertTrue(h.screen() instanceof StageScreen);
		assertTrue(top() instanceof TutorialStage); // the first tiles to flip: a note that a touch closes
		h.tap(240, 400);
		h.seconds(1);
		assertSame(BoardStage.current(), top());
		assertEquals(5, LevelState.levelId);
		assertEquals(LevelGoal.MovesFlip, LevelState.goal);
		// Level 5's goal: flip 8 tiles within 18 moves.
		assertEquals(18, LevelState.movesLeft);
		assertEquals(8, LevelState.flipGoal);
		assertTrue(swapAny(h));
		// One swap spends one move.
		assertEquals(17, LevelState.movesLeft);
		assertTrue(LevelState.score > 0);
		h.finish();
	}

	@Test
	public void pauseDialogContinuesRestartsAndLeavesToTheMenu() {
		GameHost h = menu(1, 1, 1, 1, 1);
		openLevel(h, 1, 5);
		// The pause button; (240,488) continues, (315,359) restarts and (164,359) leaves to the
		// level grid.
		h.tap(449, 686);
		assertTrue(top() instanceof PauseDialog);
		h.tap(240, 488);
		assertSame(BoardStage.current(), top());
		// Back opens the pause dialog and a second back closes it.
		h.back();
		assertTrue(top() instanceof PauseDialog);
		h.back();
		assertSame(BoardStage.current(), top());

		assertTrue(swapAny(h));
		h.tap(449, 686);
		h.tap(315, 359);
		h.seconds(3);
		assertSame(BoardStage.current(), top());
		// The restart gives back the move the swap spent.
		assertEquals(18, LevelState.movesLeft);

		h.tap(449, 686);
		h.tap(164, 359);
		assertTrue(h.screen() instanceof LevelSelectScreen);
		h.finish();
	}

	/** The goal is met by hand (every layered cell counted cleared); the rest runs as in play. */
	static void winFlip(GameHost h) {
		// The game sees the goal met on its own update and opens the win dialog.
		LevelState.flipCount = LevelState.flipGoal;
		await(h, WinDialog.class);
	}

	@Test
	public void winningShowsStarsUnlocksTheNextLevelAndNextRestartMenuWork() {
		GameHost h = menu(1, 1, 1, 1);
		assertEquals(0, JewelsGame.progress.unlocked[7]);
		openLevel(h, 1, 5);
		winFlip(h);
		// Stars are stored zero-based: level 5's three stars sit at index 4.
		assertEquals(3, JewelsGame.progress.levelStars[4]);
		assertEquals(1, JewelsGame.progress.unlocked[7]);

		// Restart replays level 5 with its full moves; (240,301) is Next and (134,301) Menu.
		h.tap(345, 301);
		h.seconds(3);
		assertSame(BoardStage.current(), top());
		assertEquals(5, LevelState.levelId);
		assertEquals(18, LevelState.movesLeft);

		winFlip(h);
		h.tap(240, 301);
		h.seconds(3);
		assertSame(BoardStage.current(), top());
		assertEquals(6, LevelState.levelId);
		assertEquals(LevelGoal.MovesScore, LevelState.goal);

		LevelState.score = LevelState.goalScore;
		LevelState.movesLeft = 0;
		await(h, WinDialog.class);
		h.tap(134, 301);
		assertTrue(h.screen() instanceof LevelSelectScreen);

		tapLevel(h, 1, 5); // Next goes back to the menu from level 128 on
		// Set after the level opens, so the next win counts as level 128 and Next leads back to
		// the grid.
		LevelState.levelId = 128;
		winFlip(h);
		h.tap(240, 301);
		assertTrue(h.screen() instanceof LevelSelectScreen);
		h.finish();
	}

	@Test
	public void runningOutOfMovesOrTimeShowsTheFailDialog() {
		GameHost h = menu(1, 1, 1, 1);
		openLevel(h, 1, 6);
		LevelState.movesLeft = 0;
		await(h, FailDialog.class);
		// A failed level keeps zero stars at its index.
		assertEquals(0, JewelsGame.progress.levelStars[5]);
		h.tap(315, 301);
		h.seconds(3);
		assertSame(BoardStage.current(), top());
		// Retry puts back the level's full move limit.
		assertEquals(LevelState.movesLimit, LevelState.movesLeft);
		h.tap(449, 686);
		h.tap(164, 359);

		tapLevel(h, 1, 7);
		assertEquals(LevelGoal.TimeFlip, LevelState.goal);
		float left = LevelState.timeLeft;
		h.seconds(2);
		// A TimeFlip level's clock runs down in game time.
		assertTrue(LevelState.timeLeft < left);
		LevelState.timeLeft = 0;
		await(h, FailDialog.class);
		h.tap(164, 301);
		assertTrue(h.screen() instanceof LevelSelectScreen);
		h.finish();
	}

	@Test
	public void tutorialLeadsTheFirstMoveOfLevelOneUntilTheLevelIsWon() {
		GameHost h = menu();
		openLevel(h, 1, 1);
		assertTrue(top() instanceof TutorialStage);
		TutorialStage tutorial = (TutorialStage) top();
		assertTrue(tutorial.containsCell(3, 1));
		assertFalse(tutorial.containsCell(6, 6));
		// A swap outside the highlighted cells is refused.
		assertFalse(BoardStage.current().trySwap(6, 6, 6, 5));
		h.tap(3 * 60 + 30, 153 + 60 + 30); // the shown move: (3,1) up to (3,2) lines up row 2
		h.tap(3 * 60 + 30, 153 + 120 + 30);
		settle(h); // the refill's cascades may run on for seconds
		h.seconds(1);
		assertEquals(9, LevelState.movesLeft);
		assertTrue(top() instanceof TutorialStage); // the next step: a dialog that a touch closes
		h.tap(240, 400);
		h.seconds(1);
		assertSame(BoardStage.current(), top());
		h.finish();

		h = menu();
		openLevel(h, 1, 2);
		assertTrue(top() instanceof TutorialStage);
		h.tap(4 * 60 + 30, 153 + 240 + 30); // (4,4) right into column 5: a run of four
		h.tap(5 * 60 + 30, 153 + 240 + 30);
		settle(h);
		h.seconds(1);
		assertTrue(top() instanceof TutorialStage); // the next step: (1,2) into (2,2) makes a T
		h.tap(1 * 60 + 30, 153 + 120 + 30);
		h.tap(2 * 60 + 30, 153 + 120 + 30);
		await(h, BoardStage.class);
		assertEquals(13, LevelState.movesLeft);
		h.finish();

		// With a star on level 1 the tutorial does not return.
		h = menu(2);
		openLevel(h, 1, 1);
		assertSame(BoardStage.current(), top());
		h.finish();
	}

	@Test
	public void backFromTheMainMenuLeavesThroughTheExitDialog() throws Exception {
		feed();
		GameHost h = menu();
		h.tap(240, 310);
		h.frames(2);
		h.tap(220, 650);
		h.back(); // grid -> worlds -> main menu -> exit dialog
		h.back();
		assertTrue(h.screen() instanceof MainMenuScreen);
		// Style 1 gives the exit dialog with the banner bar.
		AdConstants.ADS_STYLE = 1;
		h.back();
		ExitDialog exit = (ExitDialog) ShadowDialog.getLatestDialog();
		assertTrue(exit instanceof ExitDialogView);
		// Listener classes are matched by name, so they need not be visible to the test.
		assertTrue(click(exit.getWindow().getDecorView(), "ExitDialogNoListener"));
		h.frames(2);
		assertFalse(exit.isShowing());
		// No closes the dialog and keeps the game running.
		assertFalse(h.activity().isFinishing());
		h.back();
		assertTrue(click(exit.getWindow().getDecorView(), "MoreGamesBarListener"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof MoreAdWindow);
		ShadowDialog.getLatestDialog().dismiss();

		// Style 2 with an AdMob rectangle loaded: the compact dialog; yes leaves, and the ad it showed is reported.
		AdManager.mediumRectAd = new AdView(h.activity());
		AdManager.mediumAdLoadStatus = 1;
		AdConstants.ADS_STYLE = 2;
		h.back();
		exit = (ExitDialog) ShadowDialog.getLatestDialog();
		assertTrue(exit instanceof CompactExitDialogView);
		assertTrue(click(exit.getWindow().getDecorView(), "CompactExitDialogYesListener"));
		h.frames(2);
		assertTrue(h.activity().isFinishing());
		// Yes finishes the activity and writes an ad_report yes line.
		assertTrue(ShadowLog.getLogsForTag("Umeng").stream().anyMatch(l -> l.msg.contains("ad_report yes:")));
		h.finish();
	}

	/** Clicks the view whose click listener's class name ends with the given name. */
	static boolean click(View v, String listener) {
		// Depth-first, parent before children; returns the result of the first matching view's
		// performClick, or false when none matches.
		View.OnClickListener l = shadowOf(v).getOnClickListener();
		if (l != null && l.getClass().getSimpleName().endsWith(listener))
			return v.performClick();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (click(((ViewGroup) v).getChildAt(i), listener))
				return true;
		return false;
	}
}
