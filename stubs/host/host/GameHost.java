// Stand-in for the device around the game: plays Android's GL thread (the backend's own AndroidGraphics gets
// onSurfaceCreated, onSurfaceChanged(480, 800) and onDrawFrame with the do-nothing StubGL), the touch screen and the
// Back key (MotionEvents and KeyEvents handed to the backend's AndroidInput), for the tests and the start (host.Start).
// Each frame moves Robolectric's clock and libGDX's frame time (getDeltaTime) by FRAME_MS, whatever the real time.
// Robolectric's MediaPlayer is told each track lasts an hour (a short looping track floods its looper with events).
package host;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.math.Vector2;
import com.garmerex.game.jewelsmania.JewelsActivity;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.board.Board;
import com.garmerex.game.jewelsmania.board.BoardCoords;
import com.garmerex.game.jewelsmania.board.Cell;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.match.LimitType;
import com.garmerex.game.jewelsmania.screen2.StageScreen;
import com.garmerex.game.jewelsmania.state.LevelState;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class GameHost {
	public static final int WIDTH = 480, HEIGHT = 800, FRAME_MS = 16;

	private final ActivityController<JewelsActivity> controller;
	private final AndroidGraphics graphics;
	private long downTime;

	private GameHost (ActivityController<JewelsActivity> controller) {
		this.controller = controller;
		this.graphics = (AndroidGraphics)controller.get().getGraphics();
	}

	/** Launches JewelsActivity and draws the first frame (the game's create, resize and one render). */
	public static GameHost launch () {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		GameHost host = new GameHost(Robolectric.buildActivity(JewelsActivity.class).setup());
		host.graphics.onSurfaceCreated(StubGL.GL10, null);
		host.graphics.onSurfaceChanged(StubGL.GL10, WIDTH, HEIGHT);
		host.frames(1);
		return host;
	}

	/** Launches and draws frames until the first screen has given way to another, and one frame of that one (its first
	 * render). The assets load on libGDX's own thread in real time: after 5 s of game time, frames keep pace with the
	 * real clock, for up to a minute. */
	public static GameHost start () {
		GameHost host = launch();
		Screen first = host.screen();
		for (long i = 0, end = System.nanoTime() + 60000000000L; host.screen() == first && System.nanoTime() < end; i++) {
			host.frames(1);
			if (i > 5000 / FRAME_MS) LockSupport.parkNanos(FRAME_MS * 1000000L);
		}
		host.frames(1);
		return host;
	}

	public JewelsActivity activity () {
		return controller.get();
	}

	public JewelsGame game () {
		return (JewelsGame)controller.get().getApplicationListener();
	}

	public Screen screen () {
		return game().getScreen();
	}

	/** The current screen; on the game screen also its top stage, the level, score, moves or time left and the board
	 * (gem kind per cell, then the special type in hex when there is one; . empty, # no cell), top row first. */
	public String describe () {
		Screen screen = screen();
		StringBuilder s = new StringBuilder("screen: ").append(screen == null ? "none" : screen.getClass().getSimpleName());
		Dialog dialog = dialog();
		if (dialog != null) {
			s.append("\ndialog on top: ").append(dialog.getClass().getSimpleName()).append(", its buttons at x y:");
			buttons(dialog.getWindow().getDecorView(), s);
		}
		if (screen instanceof StageScreen && LevelState.goal != null) {
			StageScreen stages = (StageScreen)screen;
			s.append(" (").append(stages.currentStage().getClass().getSimpleName()).append(")\nlevel ")
				.append(JewelsGame.progress.getLevel()).append("  score ").append(JewelsGame.progress.getScore())
				.append(LevelState.goal.limitType == LimitType.Time ? "  time left " + (int)Math.ceil(LevelState.timeLeft)
					: "  moves left " + LevelState.movesLeft);
			Board board = stages.getGameStage().getBoard();
			Vector2 at = board.localToStageCoordinates(new Vector2(BoardCoords.centerX(0), BoardCoords.centerY(0)));
			s.append("\nboard, columns 0-7 left to right at x = ").append(Math.round(at.x)).append(" + 60 * column, rows 7-0 at y = ")
				.append(Math.round(at.y)).append(" + 60 * row");
			for (int row = BoardCoords.ROWS - 1; row >= 0; row--) {
				s.append("\n  ").append(row).append(" |");
				for (int col = 0; col < BoardCoords.COLS; col++) {
					Cell cell = board.getCell(col, row);
					Gem gem = cell.getGem();
					s.append(String.format("%4s", !cell.isShown() ? "#" : gem == null ? "."
						: gem.getKind() + (gem.getType() == 0 ? "" : Integer.toHexString(gem.getType()))));
				}
			}
		}
		return s.toString();
	}

	/** Appends the centre (y up) of each shown clickable view, with its text if it has one. */
	private static void buttons (View view, StringBuilder s) {
		if (!view.isShown() || view.getWidth() == 0) return;
		if (view.isClickable()) {
			int[] at = new int[2];
			view.getLocationOnScreen(at);
			s.append("  ").append(at[0] + view.getWidth() / 2).append(' ').append(HEIGHT - at[1] - view.getHeight() / 2);
			if (view instanceof TextView) s.append(" '").append(((TextView)view).getText()).append('\'');
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				buttons(((ViewGroup)view).getChildAt(i), s);
	}

	/** Draws n frames, each after FRAME_MS of clock and the UI thread's work due by then. */
	public void frames (int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
			try {
				// libGDX's frame delta is the time since lastFrameTime, so setting it FRAME_MS
				// back makes every frame last exactly 16 ms. A device instead measures the real
				// gap between frames.
				field("lastFrameTime").setLong(graphics, System.nanoTime() - FRAME_MS * 1000000L);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			// Frames are drawn on the calling thread, where a device calls onDrawFrame from
			// GLSurfaceView's own GL thread.
			graphics.onDrawFrame(StubGL.GL10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws frames for the given seconds of game time. */
	public void seconds (float seconds) {
		frames(Math.max(1, Math.round(seconds * 1000 / FRAME_MS)));
	}

	/** A touch down and up at (x, y) of the 480x800 virtual screen, y upwards from the bottom; a frame after each. */
	public void tap (float x, float y) {
		touchDown(x, y);
		touchUp(x, y);
	}

	public void touchDown (float x, float y) {
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void touchUp (float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** The touch goes to the window on top, as on a device: a showing dialog, else the activity's views (the game's
	 * view hands it to the backend's AndroidInput.onTouch unless an ad view on top of it takes it). */
	private void touch (int action, float x, float y) {
		// Android counts y down from the top, so the y-up coordinate becomes HEIGHT - y; tap(240,
		// 100), for example, arrives at y 700.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, HEIGHT - y, 0);
		Dialog dialog = dialog();
		if (dialog != null) dialog.dispatchTouchEvent(event);
		else controller.get().dispatchTouchEvent(event);
		event.recycle();
		frames(1);
	}

	/** The Back key down and up, a frame after each: to a showing dialog, else to the backend's AndroidInput.onKey and,
	 * when the game does not catch it, to the activity's onBackPressed. */
	public void back () {
		// A device calls onBackPressed itself, but here it is called only when neither key event
		// was taken. The & (not &&) makes sure the up event is still sent when the down event was
		// caught.
		if (!key(KeyEvent.ACTION_DOWN) & !key(KeyEvent.ACTION_UP)) {
			controller.get().onBackPressed();
			frames(1);
		}
	}

	private boolean key (int action) {
		KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
		Dialog dialog = dialog();
		if (dialog != null) dialog.dispatchKeyEvent(event);
		boolean caught = dialog != null
			|| ((AndroidInput)controller.get().getInput()).onKey(graphics.getView(), KeyEvent.KEYCODE_BACK, event);
		frames(1);
		return caught;
	}

	/** The dialog showing on top of the activity, or null. */
	public Dialog dialog () {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing()) return shown.get(i);
		return null;
	}

	/** The activity's onPause; meanwhile another thread draws the frame that the backend waits for. */
	public void pause () {
		whileDrawing(() -> controller.pause());
	}

	public void resume () {
		controller.resume();
		frames(1);
	}

	/** Finishes the activity through pause, stop and destroy (the game's pause and dispose run on the drawn frames). */
	public void finish () {
		whileDrawing(() -> {
			controller.get().finish();
			controller.pause().stop().destroy();
		});
	}

	private void whileDrawing (Runnable lifecycle) {
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		AtomicBoolean done = new AtomicBoolean();
		Thread drawer = new Thread(() -> {
			while (!done.get()) {
				try {
					// AndroidGraphics' pause and destroy wait for the GL thread to draw a frame,
					// and on the host no other thread would draw one, so this one draws while
					// either flag is up.
					if (flag("pause") || flag("destroy")) graphics.onDrawFrame(StubGL.GL10);
					else LockSupport.parkNanos(1000000L);
				} catch (Throwable t) {
					error.compareAndSet(null, t);
				}
			}
		}, "GL stand-in");
		drawer.start();
		try {
			lifecycle.run();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			done.set(true);
			try {
				drawer.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (error.get() != null) throw new AssertionError("frame failed", error.get());
	}

	/** AndroidGraphics' volatile pause and destroy flags, set while its pause() or destroy() waits for a frame. */
	private boolean flag (String name) throws ReflectiveOperationException {
		return field(name).getBoolean(graphics);
	}

	private static Field field (String name) throws ReflectiveOperationException {
		Field field = AndroidGraphics.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
