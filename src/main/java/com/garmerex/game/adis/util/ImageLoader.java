/*
 * A null path, a missing file or a directory gives null before any decoding, and BitmapFactory
 * also returns null for data it cannot decode.
 */
package com.garmerex.game.adis.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Loads a cached ad image from disk; null when the file is absent or unreadable.
 */
public class ImageLoader {
	public static Bitmap loadBitmap(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
