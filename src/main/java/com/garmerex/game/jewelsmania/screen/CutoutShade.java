/*
 * Dims the 480x800 stage except for chosen areas. splitFreeRects turns a list of exclusion
 * rectangles into disjoint pieces that cover the rest of the stage, and draw fills each piece, so
 * the excluded areas are left unfilled. The piece list is the only state. It holds until the next
 * splitFreeRects call, and before the first call it is empty, so nothing is filled.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class CutoutShade extends ShadeActor {
	/**
	 * Disjoint rectangles covering the stage minus the last exclusions, rebuilt from scratch on
	 * every split.
	 */
	private Array freeRects;

	public CutoutShade() {
		// Unordered, so removeIndex swaps in the last item instead of shifting the rest; 16 is
		// only the starting capacity.
		freeRects = new Array(false, 16);
	}

	public CutoutShade(float dimmedAlpha) {
		super(dimmedAlpha);
		this.freeRects = new Array(false, 16);
	}

	// Splits the screen into rectangles covering everything outside the given areas
	public void splitFreeRects(Rectangle[] exclusions) {
		freeRects.clear();
		// Each call starts again from the full stage, so exclusions from an earlier call are not
		// kept.
		freeRects.add(new Rectangle(0.0f, 0.0f, 480.0f, 800.0f));
		// New pieces wait here until the exclusion is done, so the same exclusion never cuts them
		// again.
		Array tempRects = new Array();
		// Exclusions apply in order and each cuts every piece left by the earlier ones; an
		// exclusion that misses the stage changes nothing.
		for (Rectangle exclusion : exclusions) {
			Rectangle r = exclusion;

			int len = freeRects.size;
			for (int n = 0; n < len; n++) {
				Rectangle currentRect = (Rectangle) freeRects.get(n);
				float currentLeft = currentRect.x;
				float currentBottom = currentRect.y;
				float currentWidth = currentRect.width;
				float currentHeight = currentRect.height;
				float currentRight = currentLeft + currentWidth;
				float currentTop = currentBottom + currentHeight;
				float exclLeft = r.x;
				float exclBottom = r.y;
				float exclWidth = r.width;
				float exclHeight = r.height;
				float exclRight = exclLeft + exclWidth;
				float exclTop = exclBottom + exclHeight;

				// Shared edges are not overlap, so rectangles that only touch are kept whole.
				if (!(currentLeft >= exclRight)
						&& !(exclLeft >= currentRight)
						&& !(currentBottom >= exclTop)
						&& !(exclBottom >= currentTop)) {
					// The array is unordered, so removeIndex moves the last item into slot n. n
					// steps back to test that item, and len shrinks.
					freeRects.removeIndex(n);
					--n;
					--len;

					// Clip the exclusion to the current rectangle so the pieces stay inside it.
					if (exclLeft < currentLeft) {
						// Example: an exclusion from x -20 with width 60, cut from a piece at x 0,
						// becomes x 0 with width 40.
						exclWidth = exclRight - currentLeft;
						exclLeft = currentLeft;
					}

					if (exclRight > currentRight) {
						exclWidth = currentRight - exclLeft;
						exclRight = currentRight;
					}

					if (exclBottom < currentBottom) {
						exclHeight = exclTop - currentBottom;
						exclBottom = currentBottom;
					}

					if (exclTop > currentTop) {
						exclHeight = currentTop - exclBottom;
						exclTop = currentTop;
					}

					// Below and above strips span the full width; the side pieces take only the
					// clipped exclusion's height. Example: cutting (100,200,50,40) from the stage
					// leaves 480x200 below, 480x560 above, 100x40 left and 330x40 right.
					if (exclBottom > currentBottom) {
						tempRects.add(new Rectangle(currentLeft, currentBottom, currentWidth, exclBottom - currentBottom));
					}

					if (exclTop < currentTop) {
						tempRects.add(new Rectangle(currentLeft, exclTop, currentWidth, currentTop - exclTop));
					}

					if (exclLeft > currentLeft) {
						// Side pieces span only exclBottom to exclTop, so they never overlap the
						// strips above and below.
						tempRects.add(new Rectangle(currentLeft, exclBottom, exclLeft - currentLeft, exclHeight));
					}

					if (exclRight < currentRight) {
						tempRects.add(new Rectangle(exclRight, exclBottom, currentRight - exclRight, exclHeight));
					}
				}
			}

			freeRects.addAll(tempRects);
			tempRects.clear();
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		beginShapes(batch, parentAlpha);

		for (Rectangle rect : (Iterable<Rectangle>) freeRects) {
			fillRect(rect.x, rect.y, rect.width, rect.height);
		}

		endShapes(batch);
	}
}
