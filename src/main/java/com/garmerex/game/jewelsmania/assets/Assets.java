/*
 * Wraps one static libGDX AssetManager that queues and then fetches texture atlases and sounds by
 * path, and also builds linear-filtered textures outside it. init or ensureLoaded must run before
 * any load, get or update call, because those calls use the manager with no null check.
 * loadAllAtlases queues four atlases and every sound effect, and update must be polled until it
 * returns true before getAtlas or getSound can return them. dispose first lets listeners and the
 * font, background and sound caches drop their references, and only then frees the manager and its
 * assets.
 */
package com.garmerex.game.jewelsmania.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class Assets
{
	private static AssetManager assetManager;

	/**
	 * Equals about 1 - 0.5477 = 0.4523.
	 */
	public static final float sqrtDampFactor = 1f - (float) Math.sqrt(0.3f);
	/**
	 * Equals about 1 - 0.6694 = 0.3306.
	 */
	public static final float cbrtDampFactor = 1f - (float) Math.pow(0.3f, 1d / 3d);

	/**
	 * Run in insertion order by dispose and never removed.
	 */
	private static final Array<DisposeListener> listeners = new Array<DisposeListener>();
	private static final TextureParameter linearTextureParams;
	private static final BitmapFontParameter linearFontParams;

	static
	{
		linearTextureParams = new TextureParameter();
		linearTextureParams.minFilter = TextureFilter.Linear;
		linearTextureParams.magFilter = TextureFilter.Linear;

		linearFontParams = new BitmapFontParameter();
		linearFontParams.minFilter = TextureFilter.Linear;
		linearFontParams.maxFilter = TextureFilter.Linear;
	}

	public static Sound getSound(String path)
	{
		return assetManager.get(path, Sound.class);
	}

	/**
	 * Returns the same game atlas as getGameAtlas, and the digit and level fonts read their glyph
	 * regions from it.
	 */
	static TextureAtlas getGameAtlasSafe()
	{
		return getAtlas("image/game.atlas");
	}

	public static void addDisposeListener(DisposeListener listener)
	{
		// Identity comparison, so the same instance is kept once, but two distinct equal listeners
		// are both added.
		if (!listeners.contains(listener, true))
		{
			listeners.add(listener);
		}
	}

	/**
	 * The texture bypasses the manager, so the caller owns it and must dispose it; no mipmaps are
	 * built.
	 */
	public static Texture createTexture(String path, Pixmap.Format format)
	{
		Texture texture = new Texture(Gdx.files.internal(path), format, false);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	public static TextureAtlas getEffectAtlas()
	{
		return getAtlas("image/effect.atlas");
	}

	public static TextureAtlas getMainAtlas()
	{
		return getAtlas("image/main.atlas");
	}

	public static TextureAtlas getGameDialogAtlas()
	{
		return getAtlas("image/gameDialog.atlas");
	}

	public static TextureAtlas getLevelGameAtlas()
	{
		return getAtlas("image/game.atlas");
	}

	public static TextureAtlas getGameAtlasForFx()
	{
		return getAtlas("image/game.atlas");
	}

	public static TextureAtlas getGameAtlasForPanel()
	{
		return getAtlas("image/game.atlas");
	}

	public static TextureAtlas getGameAtlas()
	{
		return getAtlas("image/game.atlas");
	}

	public static void dispose()
	{
		if (assetManager == null)
		{
			return;
		}

		// Listeners run while the manager still holds its assets.
		for (DisposeListener listener : listeners)
		{
			listener.onDispose();
		}

		// The glyph maps are cleared so they look up regions again from whatever atlas is loaded
		// next.
		Background.release();
		DigitFont.clearGlyphs();
		LevelFont.clearGlyphs();
		SoundPlayer.release();

		try
		{
			// The field is nulled only if dispose succeeds; if it throws, the stack trace is
			// printed and the old manager stays set.
			assetManager.dispose();
			assetManager = null;
			Texture.setAssetManager(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static Texture loadTexture(String path)
	{
		Texture texture = new Texture(path);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	/**
	 * Loads a step of the queue per call and returns true once everything queued has finished.
	 */
	public static boolean update()
	{
		return assetManager.update();
	}

	public static void loadSound(String path)
	{
		assetManager.load(path, Sound.class);
	}

	public static void loadAtlas(String path)
	{
		assetManager.load(path, TextureAtlas.class);
	}

	public static TextureAtlas getAtlas(String path)
	{
		return assetManager.get(path, TextureAtlas.class);
	}

	public static void init()
	{
		assetManager = new AssetManager();
		Texture.setAssetManager(assetManager);
	}

	/**
	 * Only queues the loads, so update must still be polled afterwards.
	 */
	public static void ensureLoaded()
	{
		if (assetManager == null)
		{
			init();
			loadAllAtlases();
		}
	}

	public static void loadAllAtlases()
	{
		loadAtlas("image/game.atlas");
		loadAtlas("image/effect.atlas");
		loadAtlas("image/main.atlas");
		loadAtlas("image/gameDialog.atlas");

		SoundPlayer.preloadSounds();
	}
}
