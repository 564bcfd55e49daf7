// Stand-in for the device's renderer: a GL10 that draws nothing. Every GL call answers false, 0, 0f or null (and
// leaves output arrays and buffers untouched); equals, hashCode and toString are answered for real.
package host;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class StubGL {
	public static final GL10 GL10 = (GL10)Proxy.newProxyInstance(StubGL.class.getClassLoader(),
		new Class<?>[] {GL10.class}, (proxy, method, args) -> {
			switch (method.getName()) {
			case "equals": return proxy == args[0];
			case "hashCode": return System.identityHashCode(proxy);
			case "toString": return "GL10 stand-in";
			}
			Class<?> type = method.getReturnType();
			if (type == boolean.class) return Boolean.FALSE;
			if (type == int.class) return Integer.valueOf(0);
			if (type == float.class) return Float.valueOf(0f);
			// glGetString answers null, where a device gives its GL version, vendor and extension
			// strings.
			return null;
		});

	private StubGL () {
	}
}
