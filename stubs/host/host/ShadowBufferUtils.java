// Stand-in for the native half of libGDX's com.badlogic.gdx.utils.BufferUtils (memory and memcpy in C): the same
// copies done on java.nio buffers, so that one path runs on x86 and Arm.
package host;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

import com.badlogic.gdx.utils.BufferUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = BufferUtils.class, callNativeMethodsByDefault = true)
public class ShadowBufferUtils {
	@Implementation
	protected static ByteBuffer newDisposableByteBuffer (int numBytes) {
		return ByteBuffer.allocateDirect(numBytes).order(ByteOrder.nativeOrder());
	}

	@Implementation
	protected static void freeMemory (ByteBuffer buffer) {
	}

	@Implementation
	protected static void clear (ByteBuffer buffer, int numBytes) {
		copy(ByteBuffer.allocate(numBytes), buffer, 0);
	}

	/** Copies numFloats floats from src[offset] to the start of dst, whatever its position. */
	@Implementation
	protected static void copyJni (float[] src, Buffer dst, int numFloats, int offset) {
		FloatBuffer floats = dst instanceof ByteBuffer ? bytes(dst).asFloatBuffer() : (FloatBuffer)((FloatBuffer)dst).duplicate().clear();
		floats.put(src, offset, numFloats);
	}

	@Implementation
	protected static void copyJni (byte[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		copy(ByteBuffer.wrap(src, srcOffset, numBytes), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni (char[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		copy(range(CharBuffer.wrap(src), srcOffset, numBytes), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni (short[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		copy(range(ShortBuffer.wrap(src), srcOffset, numBytes), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni (int[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		copy(range(IntBuffer.wrap(src), srcOffset, numBytes), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni (long[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		copy(range(LongBuffer.wrap(src), srcOffset, numBytes), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni (float[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		copy(range(FloatBuffer.wrap(src), srcOffset, numBytes), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni (double[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		copy(range(DoubleBuffer.wrap(src), srcOffset, numBytes), dst, dstOffset);
	}

	@Implementation
	protected static void copyJni (Buffer src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		copy(range(src, srcOffset, numBytes), dst, dstOffset);
	}

	/** The whole of a buffer as native-order bytes from its start: a view for a ByteBuffer, a copy for others. */
	private static ByteBuffer bytes (Buffer b) {
		if (b instanceof ByteBuffer) return ((ByteBuffer)b.duplicate().clear()).order(ByteOrder.nativeOrder());
		Buffer all = b.duplicate().clear();
		ByteBuffer out = ByteBuffer.allocate(all.capacity() * size(b)).order(ByteOrder.nativeOrder());
		if (b instanceof CharBuffer) out.asCharBuffer().put((CharBuffer)all);
		else if (b instanceof ShortBuffer) out.asShortBuffer().put((ShortBuffer)all);
		else if (b instanceof IntBuffer) out.asIntBuffer().put((IntBuffer)all);
		else if (b instanceof LongBuffer) out.asLongBuffer().put((LongBuffer)all);
		else if (b instanceof FloatBuffer) out.asFloatBuffer().put((FloatBuffer)all);
		else out.asDoubleBuffer().put((DoubleBuffer)all);
		return out;
	}

	private static ByteBuffer range (Buffer src, int byteOffset, int numBytes) {
		ByteBuffer b = bytes(src);
		b.position(byteOffset).limit(byteOffset + numBytes);
		return b.slice().order(ByteOrder.nativeOrder());
	}

	private static int size (Buffer b) {
		if (b instanceof ByteBuffer) return 1;
		if (b instanceof CharBuffer || b instanceof ShortBuffer) return 2;
		if (b instanceof IntBuffer || b instanceof FloatBuffer) return 4;
		return 8;
	}

	/** Writes src's remaining bytes into dst at byte offset dstOffset, ignoring dst's position and limit. */
	private static void copy (ByteBuffer src, Buffer dst, int dstOffset) {
		src.order(ByteOrder.nativeOrder());
		Buffer d = dst.duplicate().clear().position(dstOffset / size(dst));
		if (d instanceof ByteBuffer) ((ByteBuffer)d).put(src);
		else if (d instanceof CharBuffer) ((CharBuffer)d).put(src.asCharBuffer());
		else if (d instanceof ShortBuffer) ((ShortBuffer)d).put(src.asShortBuffer());
		else if (d instanceof IntBuffer) ((IntBuffer)d).put(src.asIntBuffer());
		else if (d instanceof LongBuffer) ((LongBuffer)d).put(src.asLongBuffer());
		else if (d instanceof FloatBuffer) ((FloatBuffer)d).put(src.asFloatBuffer());
		else ((DoubleBuffer)d).put(src.asDoubleBuffer());
	}
}
