/*
 * Draws a full-screen background image, cross-fading when the image index changes and easing a
 * darkening amount toward a target. Two textures are kept, current and previous; returning to the
 * previous index swaps them instead of reloading from disk. Each frame draw runs selectImage,
 * advanceFade, updateAlpha and drawFrame in that order. The textures are created outside the asset
 * manager, so release, clearCurrent and setImage dispose them here.
 */
package com.garmerex.game.jewelsmania.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.IntMap;
import com.garmerex.game.jewelsmania.rendering.SpriteRenderer;

/**
 * Handles background image drawing for the game.
 */
public class Background
{
	private static TextureRegion currentRegion;
	/**
	 * Runs from 0.2 to 1 at one unit per second, so a cross-fade lasts 0.8 s.
	 */
	private static float fadeProgress;
	/**
	 * Darkening amount: drawFrame tints with gray = 1 - alpha.
	 */
	private static float alpha;
	private static TextureRegion previousRegion;
	static boolean initialized = false;

	private static int currentIndex = -1;
	private static int shownIndex = -1;
	private static int previousIndex = -1;

	private static final IntMap<String> imagePaths;

	/**
	 * Levels 0 to 48 give 1, 49 to 96 give 2, everything else gives 3, negatives included; e.g. 96
	 * gives 2 and 97 gives 3.
	 */
	public static final int getLevelBand(int level)
	{
		if (level >= 0 && level <= 48)
		{
			return 1;
		}
		else
		{
			if (level > 48 && level < 97)
			{
				return 2;
			}
			else
			{
				return 3;
			}
		}
	}

	static
	{
		initialized = true;
		// setImage reads paths from here, so only indices 0 to 3 have an image.
		imagePaths = new IntMap<String>(16, 1f);
		imagePaths.put(0, "image/0.jpg");
		imagePaths.put(1, "image/1.jpg");
		imagePaths.put(2, "image/2.jpg");
		imagePaths.put(3, "image/3.jpg");
	}

	/**
	 * Resets both indices so the next setImage loads afresh; fadeProgress and alpha keep their
	 * values.
	 */
	static void release()
	{
		disposeRegion(previousRegion);
		disposeRegion(currentRegion);

		previousRegion = currentRegion = null;
		previousIndex = currentIndex = -1;
	}

	/**
	 * Frees only the previous texture; the current one stays, and drawFrame then skips the fade
	 * layer because previousRegion is null.
	 */
	public static void clearCurrent()
	{
		disposeRegion(previousRegion);
		previousRegion = null;
		previousIndex = -1;
	}

	/**
	 * Sets the darkening amount applied when drawing the background.
	 */
	public static void setAlpha(float alphaValue)
	{
		alpha = alphaValue;
	}

	/**
	 * Draws the current frame using the given SpriteBatch.
	 */
	private static void drawFrame(SpriteBatch batch)
	{
		// Saves the batch colour, which is tinted below and restored by popColor.
		SpriteRenderer.pushColor(batch);
		float gray = 1f - getAlpha();
		batch.setColor(gray, gray, gray, 1f);
		float fade = getEasedFade();
		// The old image is drawn opaque underneath, then the new one on top at the eased fade as
		// its alpha, so it fades in.
		if (fade < 1f && previousRegion != null)
		{
			batch.draw(previousRegion, -10, -10);
			batch.setColor(gray, gray, gray, fade);
		}

		batch.draw(currentRegion, -10, -10);
		SpriteRenderer.popColor(batch);
	}

	public static void draw(SpriteBatch batch, int imageIndex, float alphaValue)
	{
		// With -1 nothing is drawn and neither the fade nor the alpha advances.
		if (imageIndex == -1)
		{
			return;
		}
		else
		{
			selectImage(imageIndex);
			advanceFade();
			updateAlpha(alphaValue);
			drawFrame(batch);
		}
	}

	/**
	 * Steps 1.25 per second toward the target and clamps; e.g. 0 to 0.5 takes 0.4 s.
	 */
	private static void updateAlpha(float target)
	{
		if (alpha == target)
		{
			return;
		}
		else
		{
			if (alpha < target)
			{
				alpha += Gdx.graphics.getDeltaTime() * 1.25f;
				if (alpha > target)
				{
					alpha = target;
				}
			}
			else
			{
				alpha -= Gdx.graphics.getDeltaTime() * 1.25f;
				if (alpha < target)
				{
					alpha = target;
				}
			}
			return;
		}
	}

	private static void disposeRegion(TextureRegion region)
	{
		if (region != null)
		{
			// Disposes the whole texture, since each region here wraps its own texture.
			region.getTexture().dispose();
		}
	}

	public static void setImage(int imageIndex)
	{
		if (imageIndex == currentIndex || imageIndex == -1)
		{
			return;
		}
		// Swap without reloading: with current 2 and previous 1, setImage(1) leaves current 1 and
		// previous 2.
		if (imageIndex == previousIndex)
		{
			previousIndex = currentIndex;
			currentIndex = imageIndex;
			TextureRegion temp = previousRegion;
			previousRegion = currentRegion;
			currentRegion = temp;
		}
		else
		{
			// The older previous texture is freed first; the new image is loaded as RGB565 and cut
			// to 500x820 from its corner.
			disposeRegion(previousRegion);
			previousIndex = currentIndex;
			previousRegion = currentRegion;
			currentIndex = imageIndex;
			currentRegion = new TextureRegion(Assets.createTexture(imagePaths.get(imageIndex), Pixmap.Format.RGB565), 500, 820);
		}
		shownIndex = currentIndex;
	}

	private static void resetFade()
	{
		// Starting at 0.2 means the new image appears at once at sineOut(0.2), about 0.31 opacity.
		fadeProgress = 0.2f;
	}

	private static void selectImage(int imageIndex)
	{
		if (!initialized && imageIndex == -1)
		{
			throw new AssertionError();
		}
		else
		{
			if (imageIndex != currentIndex)
			{
				setImage(imageIndex);
				resetFade();
			}
			return;
		}
	}

	private static float getEasedFade()
	{
		// At 1 it returns exactly 1, so the new image ends fully opaque.
		return fadeProgress < 1.0f ? Interpolation.sineOut.apply(fadeProgress) : 1.0f;
	}

	private static float getAlpha()
	{
		return alpha;
	}

	private static void advanceFade()
	{
		if (fadeProgress < 1.0f)
		{
			fadeProgress += Gdx.graphics.getDeltaTime() * 1.0f;
			if (fadeProgress > 1.0f)
			{
				fadeProgress = 1.0f;
			}
		}
	}
}
