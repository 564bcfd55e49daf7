/*
 * Runs the game on libGDX, keeping a back stack of screens and the shared batch, shape renderer
 * and camera. create sets up the 480 by 800 camera, loads assets and the save, and shows the
 * loading screen. Each open method pushes the current screen onto screenStack and switches to the
 * requested one; goBack and popScreen pop it, and resetToMainMenu clears it. Every render first
 * drains the purchase state that the activity shares through callbacks, then draws the frame.
 */
package com.garmerex.game.jewelsmania;

import android.app.Activity;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.garmerex.game.adis.AdManager;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.Background;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.state.SaveGame;
import com.garmerex.game.jewelsmania.screen2.LevelSelectScreen;
import com.garmerex.game.jewelsmania.screen2.LoadingScreen;
import com.garmerex.game.jewelsmania.screen2.MainMenuScreen;
import com.garmerex.game.jewelsmania.screen2.StageScreen;
import com.garmerex.game.jewelsmania.screen2.WorldSelectScreen;
import com.garmerex.game.jewelsmania.util.GameLog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class JewelsGame extends Game {
    public OrthographicCamera camera;
    /**
     * Loaded by SaveGame.load in create; this class only reads and changes its fields and saves it
     * through SaveGame.save.
     */
    public static SaveGame progress;
    public SpriteBatch spriteBatch;
    public ShapeRenderer shapeRenderer;
    private WorldSelectScreen worldScreen;
    private LevelSelectScreen levelScreen;
    private MainMenuScreen mainMenuScreen;
    private StageScreen gameScreen;
    /**
     * Holds the screens to return to. Each open method pushes the current screen before switching,
     * and an empty stack makes goBack exit.
     */
    private Array screenStack;
    private LoadingScreen splashScreen;
    /**
     * Set in create and again in resume, so it points at the live game after the activity is
     * re-created.
     */
    public static JewelsGame instance;
    /**
     * Reference to platform-specific callbacks for ad management and UI operations.
     */
    public final ActivityCallbacks callbacks;

    /**
     * Null is rejected up front because render reaches callbacks on every frame.
     */
    public JewelsGame(ActivityCallbacks callbacks) {
        if (callbacks == null)
            throw new NullPointerException();

        this.callbacks = callbacks;
    }

    /**
     * Called every frame. With 30 pending, getAndSet(0) returns 30 and zeroes the counter in one
     * step, lives and coins each grow by 30, and the save happens once. Hypers added concurrently
     * either get picked up now or wait for the next frame.
     */
    private void processPendingHypers() {
        boolean needsSave = false;
        AtomicInteger hyperCount = (AtomicInteger) this.callbacks.getSharedState(0, AtomicInteger.class);
        if(hyperCount.get() > 0) {
            int count = hyperCount.getAndSet(0);
            progress.lives += count;
            progress.coins += count;
            GameLog.debug(this, "Added " + count + " hypers.");
            needsSave = true;
        }

        AtomicBoolean adFreeRequested = (AtomicBoolean) this.callbacks.getSharedState(1, AtomicBoolean.class);
        if(adFreeRequested.get()) {
            // If hasSaved is already set, the request is simply cleared below without another
            // save.
            if(!progress.hasSaved) {
                progress.hasSaved = true;
                this.callbacks.dismissAd();
                GameLog.debug(this, "Set AD free.");
                needsSave = true;
            }

            // The flag is cleared in both branches, so a repeated request never triggers a second
            // save.
            adFreeRequested.set(false);
        }

        if(needsSave) {
            SaveGame.save();
            GameLog.info(this, "Saved.");
        }

    }

    /**
     * An empty stack exits the app. On Android the exit waits until the player confirms it in the
     * exit ad shown by runOnUiExitAd.
     */
    public void goBack() {
        if(screenStack.size > 0) {
            this.setScreen((Screen)screenStack.pop());
        } else if(Gdx.app instanceof Activity) {
            // On Android the exit is handed to the ad library with an ExitOnConfirm; other
            // backends exit directly.
            AdManager.runOnUiExitAd((Activity) Gdx.app, new ExitOnConfirm(this));
        } else {
            Gdx.app.exit();
        }

    }

    public void openLevelSelect(int world) {
        LevelSelectScreen screen = this.getLevelScreen();
        screen.setWorld(world);
        // If the level screen is already showing, only its world changes and nothing is pushed, so
        // repeated calls never stack duplicates; the other open methods use the same guard.
        if(this.getScreen() != screen) {
            this.screenStack.add(this.getScreen());
            this.setScreen(screen);
        }

    }

    public WorldSelectScreen getWorldScreen() {
        if(this.worldScreen == null) {
            this.worldScreen = new WorldSelectScreen();
        }
        return this.worldScreen;
    }

    public LevelSelectScreen getLevelScreen() {
        if(this.levelScreen == null) {
            this.levelScreen = new LevelSelectScreen();
        }

        return this.levelScreen;
    }

    public void create() {
        instance = this;
        TimeUtils.nanoTime();
        Gdx.input.setCatchBackKey(true);
        this.spriteBatch = new SpriteBatch();
        this.shapeRenderer = new ShapeRenderer();
        this.camera = new OrthographicCamera();
        // y-up orthographic view, 480 units wide and 800 high, regardless of screen size.
        this.camera.setToOrtho(false, 480.0F, 800.0F);
        // Releasing first ensures that assets left in the static Assets from an earlier create are
        // not leaked before init.
        Assets.dispose();
        Assets.init();
        SaveGame.load();
        // The stack must exist before any open method or goBack runs.
        this.screenStack = new Array();
        this.splashScreen = new LoadingScreen();
        this.setScreen(this.splashScreen);
        // Atlases load after the loading screen is set, so that screen is what shows while they
        // load.
        Assets.loadAllAtlases();
    }

    public StageScreen getGameScreen() {
        if(this.gameScreen == null) {
            this.gameScreen = new StageScreen();
        }

        return this.gameScreen;
    }

    public void dispose() {
        // Screens that were built lazily are disposed only if they were ever created; the splash
        // screen always exists after create.
        super.dispose();
        if(this.mainMenuScreen != null) {
            this.mainMenuScreen.dispose();
        }

        if(this.worldScreen != null) {
            this.worldScreen.dispose();
        }

        if(this.levelScreen != null) {
            this.levelScreen.dispose();
        }

        if(this.gameScreen != null) {
            this.gameScreen.dispose();
        }

        this.splashScreen.dispose();
        Assets.dispose();
        this.spriteBatch.dispose();
        this.shapeRenderer.dispose();
    }

    public MainMenuScreen getMainMenuScreen() {
        if(this.mainMenuScreen == null) {
            this.mainMenuScreen = new MainMenuScreen();
        }

        return this.mainMenuScreen;
    }

    public void popScreen() {
        // Unlike goBack, an empty stack here lands on the main menu instead of exiting.
        if(this.screenStack.size > 0) {
            this.setScreen((Screen)this.screenStack.pop());
        } else {
            // With nothing to pop, navigation lands on the main menu with an empty stack.
            this.resetToMainMenu();
        }

    }

    public void openWorldSelect() {
        if(this.getScreen() != this.getWorldScreen()) {
            this.screenStack.add(this.getScreen());
            this.setScreen(this.getWorldScreen());
        }

    }

    public void openGame() {
        if(this.getScreen() != this.getGameScreen()) {
            this.screenStack.add(this.getScreen());
            this.setScreen(this.getGameScreen());
        }

    }

    public void openSplash() {
        if(this.getScreen() != this.splashScreen) {
            this.screenStack.add(this.getScreen());
            this.setScreen(this.splashScreen);
        }

    }

    public void resetToMainMenu() {
        this.setScreen(this.getMainMenuScreen());
        // Clearing the stack means back from the main menu goes straight to exit.
        this.screenStack.clear();
    }

    /**
     * Progress is saved on every pause, and the screen is left
     * cleared to transparent black.
     */
    public void pause() {
        super.pause();
        SaveGame.save();
        Background.clearCurrent();
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    public void render() {
        // Purchases are applied before the screens draw, so the same frame already shows the new
        // counts.
        this.processPendingHypers();
        super.render();
        // Cleared after drawing, so each frame starts with an empty record of played sounds.
        SoundPlayer.clearPlayedSounds();
    }

    public void resume() {
        instance = this;
        // Assets are reloaded and the loading screen is pushed over the current screen before
        // super.resume reaches it.
        Assets.ensureLoaded();
        this.openSplash();
        super.resume();
    }
}
