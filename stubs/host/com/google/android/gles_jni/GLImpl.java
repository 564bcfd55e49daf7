// Stand-in for android-all's com.google.android.gles_jni.GLImpl (the device's GL binding), whose static set-up calls
// absent natives. Nothing calls into it here: the host draws through host.StubGL instead.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Implements no GL10 methods, unlike Android's.
 */
public class GLImpl implements GL {
}
