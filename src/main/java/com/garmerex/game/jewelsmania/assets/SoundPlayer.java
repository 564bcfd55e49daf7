/*
 * Plays sound effects and looping music chosen by integer ids that map to file paths. Effects are
 * queued on the Assets manager by preloadSounds, fetched once into soundCache, and gated so each
 * id plays at most once until clearPlayedSounds. Music is streamed from the file: only one Music
 * exists at a time, and every switch, pause, resume or restart disposes it and creates a new one,
 * so playback starts again from the beginning. The music methods are synchronized and silently
 * swallow every exception.
 */
package com.garmerex.game.jewelsmania.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntMap;
import com.garmerex.game.jewelsmania.JewelsGame;

public class SoundPlayer
{
	private static Music currentMusic;
	/**
	 * -1 means no track chosen; resumeMusic and restartMusic fall back to track 0.
	 */
	private static int currentTrack = -1;
	/**
	 * Set by pauseMusic only if music was playing, and reset only by release, so after one such
	 * pause every later resumeMusic starts the track again.
	 */
	private static boolean wasPlaying;
	private static IntMap<Boolean> playedSounds;
	/**
	 * release clears this cache without disposing the sounds, since the asset manager loaded them
	 * and frees them itself.
	 */
	private static IntMap<Sound> soundCache;
	private static final IntMap<String> sfxPaths;
	private static final IntMap<String> musicPaths;

	static
	{
		playedSounds = new IntMap<Boolean>(128, 1f);
		soundCache = new IntMap<Sound>(128, 1f);

		sfxPaths = new IntMap<String>(128, 1f);
		// Ids are grouped in ranges with gaps, e.g. no 39 or 41; preloadSounds queues every path
		// listed here.
		sfxPaths.put(16, "sound/sfx_button1.ogg");
		sfxPaths.put(17, "sound/sfx_button2.ogg");
		sfxPaths.put(18, "sound/sfx_locked.ogg");
		sfxPaths.put(19, "sound/sfx_coming_soon.ogg");
		sfxPaths.put(20, "sound/sfx_score_appear.ogg");
		sfxPaths.put(21, "sound/sfx_stars_appear.ogg");

		sfxPaths.put(32, "sound/sfx_ready_go.ogg");
		sfxPaths.put(33, "sound/sfx_begin.ogg");
		sfxPaths.put(34, "sound/sfx_level_up.ogg");
		sfxPaths.put(35, "sound/sfx_level_complete.ogg");
		sfxPaths.put(36, "sound/sfx_no_more_matches.ogg");
		sfxPaths.put(37, "sound/sfx_out_of_moves.ogg");
		sfxPaths.put(38, "sound/sfx_out_of_time.ogg");
		sfxPaths.put(40, "sound/sfx_shuffle.ogg");
		sfxPaths.put(42, "sound/sfx_flip.ogg");
		sfxPaths.put(43, "sound/sfx_warning.ogg");
		sfxPaths.put(44, "sound/sfx_bonus.ogg");
		sfxPaths.put(45, "sound/sfx_object_fell.ogg");

		sfxPaths.put(48, "sound/sfx_match_3.ogg");
		sfxPaths.put(49, "sound/sfx_match_more.ogg");
		sfxPaths.put(50, "sound/sfx_add_lightning.ogg");
		sfxPaths.put(51, "sound/sfx_add_flame.ogg");
		sfxPaths.put(52, "sound/sfx_add_hyper.ogg");
		sfxPaths.put(53, "sound/sfx_effect_lightning.ogg");
		sfxPaths.put(54, "sound/sfx_effect_flame.ogg");
		sfxPaths.put(55, "sound/sfx_effect_hyper.ogg");
		sfxPaths.put(56, "sound/sfx_effect_cracker.ogg");
		sfxPaths.put(57, "sound/sfx_effect_clock.ogg");
		sfxPaths.put(72, "sound/sfx_chain_break.ogg");
		sfxPaths.put(73, "sound/sfx_ice_break.ogg");
		sfxPaths.put(74, "sound/sfx_ice_freeze.ogg");
		sfxPaths.put(75, "sound/sfx_box_break.ogg");

		sfxPaths.put(64, "sound/sfx_good.ogg");
		sfxPaths.put(65, "sound/sfx_perfect.ogg");
		sfxPaths.put(66, "sound/sfx_awesome.ogg");
		sfxPaths.put(67, "sound/sfx_spectacular.ogg");
		sfxPaths.put(68, "sound/sfx_unbelievable.ogg");

		// Tracks 1 and 3 share one file, and id 2 has no path.
		musicPaths = new IntMap<String>(8, 1f);
		musicPaths.put(0, "sound/sfx_main.ogg");
		musicPaths.put(1, "sound/sfx_arcade.ogg");
		musicPaths.put(3, "sound/sfx_arcade.ogg");
		musicPaths.put(4, "sound/sfx_lose.ogg");
		musicPaths.put(5, "sound/sfx_win.ogg");
	}

	/**
	 * Resetting currentTrack makes the next playMusic create music even for the same id.
	 */
	static synchronized void release()
	{
		try
		{
			soundCache.clear();
			currentTrack = -1;
			if (currentMusic != null)
			{
				currentMusic.dispose();
				currentMusic = null;
			}
			wasPlaying = false;
		}
		catch (Exception e)
		{
		}
	}

	public static synchronized void playMusic(int track)
	{
		try
		{
			// Requesting the track already chosen does nothing, so a looping track is not
			// restarted; with sound off the id is still recorded, so a later playMusic with that
			// id stays silent until restartMusic or resumeMusic.
			if (currentTrack != track)
			{
				if (currentMusic != null)
				{
					currentMusic.dispose();
					currentMusic = null;
				}
				if (JewelsGame.progress.soundOn)
				{
					currentMusic = createMusic(track);
					if (currentMusic != null)
					{
						currentMusic.play();
					}
				}
				currentTrack = track;
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Only queues the loads; they finish through Assets.update.
	 */
	static void preloadSounds()
	{
		for (String path : sfxPaths.values())
		{
			Assets.loadSound(path);
		}
	}

	// Each sound plays at most once until clearPlayedSounds() is called.
	public static void playSound(int sound)
	{
		// Playback also requires progress.autoSave; the id is recorded only after play returns, so
		// if the lookup throws, a later call tries again.
		if (JewelsGame.progress.autoSave && !playedSounds.containsKey(sound))
		{
			getSound(sound).play();
			playedSounds.put(sound, true);
		}
	}

	/**
	 * Creates a new looping stream each call; the caller keeps it in currentMusic and disposes it
	 * when done.
	 */
	private static Music createMusic(int track)
	{
		String path = musicPaths.get(track);

		Music music = Gdx.audio.newMusic(Gdx.files.internal(path));
		music.setLooping(true);
		return music;
	}

	/**
	 * Disposes rather than pauses, so the playback position is lost.
	 */
	public static synchronized void pauseMusic()
	{
		try
		{
			if (currentMusic != null)
			{
				if (currentMusic.isPlaying())
				{
					wasPlaying = true;
				}
				currentMusic.dispose();
				currentMusic = null;
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Fetches from the asset manager on first use and caches the result by id.
	 */
	private static Sound getSound(int sound)
	{
		Sound s = soundCache.get(sound);
		if (s == null)
		{
			s = Assets.getSound(sfxPaths.get(sound));
			soundCache.put(sound, s);
		}
		return s;
	}

	public static void clearPlayedSounds()
	{
		if (playedSounds.size > 0)
		{
			playedSounds.clear();
		}
	}

	/**
	 * Acts only if music was playing at a pause and sound is on, then recreates the recorded track
	 * from its start.
	 */
	public static synchronized void resumeMusic()
	{
		try
		{
			if (wasPlaying && JewelsGame.progress.soundOn)
			{
				if (currentMusic != null)
				{
					currentMusic.dispose();
					currentMusic = null;
				}
				if (currentTrack == -1)
				{
					currentTrack = 0;
				}
				currentMusic = createMusic(currentTrack);
				if (currentMusic != null)
				{
					currentMusic.play();
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Unlike resumeMusic it ignores wasPlaying: with sound on it recreates the track from the
	 * start, with sound off it only stops the music.
	 */
	public static synchronized void restartMusic()
	{
		try
		{
			if (currentMusic != null)
			{
				currentMusic.dispose();
				currentMusic = null;
			}
			if (JewelsGame.progress.soundOn)
			{
				if (currentTrack == -1)
				{
					currentTrack = 0;
				}
				currentMusic = createMusic(currentTrack);
				if (currentMusic != null)
				{
					currentMusic.play();
				}
			}
		}
		catch (Exception e)
		{
		}
	}
}
