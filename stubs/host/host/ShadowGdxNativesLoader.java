// Stand-in for libGDX's native library loading (com.badlogic.gdx.utils.GdxNativesLoader): no served 0.9.x build
// loads on Arm, so nothing is loaded and the host.Shadow* classes answer the native methods in plain Java.
package host;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GdxNativesLoader.class, callNativeMethodsByDefault = true)
public class ShadowGdxNativesLoader {
	@Implementation
	protected static void load () {
	}
}
