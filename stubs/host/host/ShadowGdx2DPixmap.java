// Stand-in for the native half of libGDX's com.badlogic.gdx.graphics.g2d.Gdx2DPixmap (gdx2d, image decoding in C):
// images are decoded with javax.imageio and pixels kept in direct buffers in gdx2d's formats and layouts.
// Scaled drawPixmap samples the nearest pixel whatever the scale setting.
package host;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Gdx2DPixmap.class, callNativeMethodsByDefault = true)
public class ShadowGdx2DPixmap {
	/** The pixmaps alive, by the handle that stands for gdx2d's pointer. */
	private static final Map<Long, Pix> pixmaps = new HashMap<Long, Pix>();
	private static long nextHandle = 1;
	private static int blend = 1;
	private static String failure = "";

	private static final class Pix {
		final ByteBuffer pixels;
		final int width, height, format, bpp;

		Pix (int width, int height, int format) {
			this.width = width;
			this.height = height;
			this.format = format;
			this.bpp = format == 3 ? 3 : format == 1 ? 1 : format == 4 ? 4 : 2;
			this.pixels = ByteBuffer.allocateDirect(width * height * bpp).order(ByteOrder.nativeOrder());
		}

		/** The pixel at (x, y) as RGBA8888. */
		int get (int x, int y) {
			int at = (y * width + x) * bpp;
			switch (format) {
			case 1: return 0xffffff00 | (pixels.get(at) & 0xff);
			case 2: {
				int l = pixels.get(at) & 0xff;
				return l << 24 | l << 16 | l << 8 | (pixels.get(at + 1) & 0xff);
			}
			case 3: return (pixels.get(at) & 0xff) << 24 | (pixels.get(at + 1) & 0xff) << 16 | (pixels.get(at + 2) & 0xff) << 8 | 0xff;
			case 4: return (pixels.get(at) & 0xff) << 24 | (pixels.get(at + 1) & 0xff) << 16 | (pixels.get(at + 2) & 0xff) << 8 | (pixels.get(at + 3) & 0xff);
			case 5: {
				int p = pixels.getShort(at) & 0xffff;
				return expand(p >> 11, 5) << 24 | expand(p >> 5 & 0x3f, 6) << 16 | expand(p & 0x1f, 5) << 8 | 0xff;
			}
			default: {
				int p = pixels.getShort(at) & 0xffff;
				return expand(p >> 12, 4) << 24 | expand(p >> 8 & 15, 4) << 16 | expand(p >> 4 & 15, 4) << 8 | expand(p & 15, 4);
			}
			}
		}

		/** Stores the RGBA8888 colour at (x, y) in this pixmap's format. */
		void set (int x, int y, int rgba) {
			int at = (y * width + x) * bpp, r = rgba >>> 24, g = rgba >> 16 & 0xff, b = rgba >> 8 & 0xff, a = rgba & 0xff;
			switch (format) {
			case 1: pixels.put(at, (byte)a); break;
			case 2: pixels.put(at, (byte)((r + g + b) / 3)).put(at + 1, (byte)a); break;
			case 3: pixels.put(at, (byte)r).put(at + 1, (byte)g).put(at + 2, (byte)b); break;
			case 4: pixels.put(at, (byte)r).put(at + 1, (byte)g).put(at + 2, (byte)b).put(at + 3, (byte)a); break;
			case 5: pixels.putShort(at, (short)((r >> 3) << 11 | (g >> 2) << 5 | b >> 3)); break;
			default: pixels.putShort(at, (short)((r >> 4) << 12 | (g >> 4) << 8 | (b >> 4) << 4 | a >> 4));
			}
		}
	}

	private static int expand (int value, int bits) {
		return value * 255 / ((1 << bits) - 1);
	}

	/** src drawn over dst (gdx2d's source-over): alpha adds up, colours mix by the source's alpha. */
	private static int blend (int src, int dst) {
		int sa = src & 0xff, da = dst & 0xff;
		int a = sa + da * (255 - sa) / 255;
		if (a == 0) return 0;
		int out = a;
		for (int shift = 24; shift >= 8; shift -= 8) {
			int s = src >>> shift & 0xff, d = dst >>> shift & 0xff;
			out |= Math.min(255, (s * sa + d * da * (255 - sa) / 255) / a) << shift;
		}
		return out;
	}

	private static ByteBuffer register (long[] nativeData, Pix pix) {
		long handle;
		synchronized (pixmaps) {
			handle = nextHandle++;
			pixmaps.put(handle, pix);
		}
		nativeData[0] = handle;
		nativeData[1] = pix.width;
		nativeData[2] = pix.height;
		nativeData[3] = pix.format;
		return pix.pixels;
	}

	private static Pix pix (long handle) {
		synchronized (pixmaps) {
			return pixmaps.get(handle);
		}
	}

	/** Decodes a PNG, JPEG or BMP. Format 0 keeps the image's own components: 1 grey, 2 grey and alpha, 3 RGB, 4 RGBA. */
	@Implementation
	protected static ByteBuffer load (long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
		BufferedImage image;
		failure = "";
		try {
			// ImageIO reads no TGA, which gdx2d's stb_image decodes, so such data fails here with
			// a reason.
			image = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
		} catch (Exception e) {
			image = null;
			failure = String.valueOf(e.getMessage());
		}
		if (image == null) {
			if (failure.isEmpty()) failure = "unknown image format";
			return null;
		}
		ColorModel model = image.getColorModel();
		boolean grey = model.getNumColorComponents() == 1 && !(model instanceof java.awt.image.IndexColorModel);
		int format = requestedFormat != 0 ? requestedFormat : (grey ? 1 : 3) + (model.hasAlpha() ? 1 : 0);
		Pix pix = new Pix(image.getWidth(), image.getHeight(), format);
		for (int y = 0; y < pix.height; y++)
			for (int x = 0; x < pix.width; x++) {
				int rgba;
				if (grey) {
					int max = (1 << model.getComponentSize(0)) - 1, l = image.getRaster().getSample(x, y, 0) * 255 / max;
					int a = model.hasAlpha() ? image.getRaster().getSample(x, y, 1) * 255 / max : format == 1 ? l : 255;
					rgba = l << 24 | l << 16 | l << 8 | a;
				} else {
					int argb = image.getRGB(x, y);
					rgba = argb << 8 | argb >>> 24;
				}
				pix.set(x, y, rgba);
			}
		return register(nativeData, pix);
	}

	@Implementation
	protected static ByteBuffer newPixmap (long[] nativeData, int width, int height, int format) {
		return register(nativeData, new Pix(width, height, format));
	}

	@Implementation
	protected static void free (long pixmap) {
		synchronized (pixmaps) {
			pixmaps.remove(pixmap);
		}
	}

	@Implementation
	protected static void clear (long pixmap, int color) {
		Pix pix = pix(pixmap);
		for (int y = 0; y < pix.height; y++)
			for (int x = 0; x < pix.width; x++)
				pix.set(x, y, color);
	}

	@Implementation
	protected static void drawPixmap (long src, long dst, int srcX, int srcY, int srcWidth, int srcHeight, int dstX,
		int dstY, int dstWidth, int dstHeight) {
		Pix from = pix(src), to = pix(dst);
		for (int y = 0; y < dstHeight; y++)
			for (int x = 0; x < dstWidth; x++) {
				int sx = srcX + x * srcWidth / dstWidth, sy = srcY + y * srcHeight / dstHeight, dx = dstX + x, dy = dstY + y;
				if (sx < 0 || sy < 0 || sx >= from.width || sy >= from.height) continue;
				if (dx < 0 || dy < 0 || dx >= to.width || dy >= to.height) continue;
				int color = from.get(sx, sy);
				to.set(dx, dy, blend == 0 ? color : blend(color, to.get(dx, dy)));
			}
	}

	@Implementation
	protected static void setBlend (int blend) {
		ShadowGdx2DPixmap.blend = blend;
	}

	@Implementation
	protected static void setScale (int scale) {
	}

	@Implementation
	protected static String getFailureReason () {
		return failure;
	}
}
