// Stand-in for the native half of libGDX's com.badlogic.gdx.utils.BufferUtils (memory and memcpy in C): the same
// float copy done on java.nio buffers, so that one path runs on x86 and Arm.
package host;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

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

	/** Copies numFloats floats from src[offset] to the start of dst, whatever its position. */
	@Implementation
	protected static void copyJni (float[] src, Buffer dst, int numFloats, int offset) {
		FloatBuffer floats = dst instanceof ByteBuffer
			? ((ByteBuffer)dst.duplicate().clear()).order(ByteOrder.nativeOrder()).asFloatBuffer()
			: (FloatBuffer)((FloatBuffer)dst).duplicate().clear();
		floats.put(src, offset, numFloats);
	}
}
