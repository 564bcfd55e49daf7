// Stand-in for android-all's javax.microedition.khronos.egl.EGLContext (the device's EGL): Robolectric does not
// instrument javax.*, and the original's static set-up calls absent natives. getEGL() answers an EGL10 that does nothing.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL)Proxy.newProxyInstance(EGL10.class.getClassLoader(),
		new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
			switch (method.getName()) {
			case "equals": return proxy == args[0];
			case "hashCode": return System.identityHashCode(proxy);
			case "toString": return "EGL10 stand-in";
			}
			Class<?> type = method.getReturnType();
			// eglGetError answers 0, not EGL_SUCCESS as a real EGL10 does when there is no error.
			return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
		});

	public static EGL getEGL () {
		return EGL_INSTANCE;
	}

	public abstract GL getGL ();
}
