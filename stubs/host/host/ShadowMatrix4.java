// Stand-in for the native half of libGDX's com.badlogic.gdx.math.Matrix4 (matrix maths in C): the same operations in
// plain Java on the column-major float[16] (element row r, column c at [c * 4 + r]).
package host;

import com.badlogic.gdx.math.Matrix4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Matrix4.class, callNativeMethodsByDefault = true)
public class ShadowMatrix4 {
	/** mata = mata * matb. */
	@Implementation
	protected static void mul (float[] mata, float[] matb) {
		float[] out = new float[16];
		for (int c = 0; c < 4; c++)
			for (int r = 0; r < 4; r++)
				for (int k = 0; k < 4; k++)
					out[c * 4 + r] += mata[k * 4 + r] * matb[c * 4 + k];
		System.arraycopy(out, 0, mata, 0, 16);
	}

	/** Each (x, y, z) becomes mat * (x, y, z, 1), divided by w. */
	@Implementation
	protected static void prj (float[] m, float[] v, int offset, int numVecs, int stride) {
		for (int i = 0, at = offset; i < numVecs; i++, at += stride) {
			float x = v[at], y = v[at + 1], z = v[at + 2];
			float w = 1 / (m[3] * x + m[7] * y + m[11] * z + m[15]);
			v[at] = (m[0] * x + m[4] * y + m[8] * z + m[12]) * w;
			v[at + 1] = (m[1] * x + m[5] * y + m[9] * z + m[13]) * w;
			v[at + 2] = (m[2] * x + m[6] * y + m[10] * z + m[14]) * w;
		}
	}

	/** Inverts values in place by Gauss-Jordan elimination; false, values untouched, when it is singular. */
	@Implementation
	protected static boolean inv (float[] values) {
		// Works in double, where libGDX's C code works in float, so the last digits of an inverse
		// can differ.
		double[][] a = new double[4][8];
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++)
				a[r][c] = values[c * 4 + r];
			a[r][4 + r] = 1;
		}
		if (eliminate(a) == 0) return false;
		for (int r = 0; r < 4; r++)
			for (int c = 0; c < 4; c++)
				values[c * 4 + r] = (float)a[r][4 + c];
		return true;
	}

	/** Reduces the left 4x4 of a to the identity, applying the same row operations to its other columns; answers the
	 * determinant of that 4x4 (0 and stops when it is singular). */
	private static double eliminate (double[][] a) {
		double det = 1;
		for (int c = 0; c < 4; c++) {
			int p = c;
			for (int r = c + 1; r < 4; r++)
				if (Math.abs(a[r][c]) > Math.abs(a[p][c])) p = r;
			if (a[p][c] == 0) return 0;
			if (p != c) {
				double[] t = a[p];
				a[p] = a[c];
				a[c] = t;
				det = -det;
			}
			double pivot = a[c][c];
			det *= pivot;
			for (int k = 0; k < a[c].length; k++)
				a[c][k] /= pivot;
			for (int r = 0; r < 4; r++) {
				double f = a[r][c];
				if (r == c || f == 0) continue;
				for (int k = 0; k < a[r].length; k++)
					a[r][k] -= f * a[c][k];
			}
		}
		return det;
	}
}
