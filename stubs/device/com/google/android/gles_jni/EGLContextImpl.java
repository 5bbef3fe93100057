// Stand-in for Android's native EGL context, for running under Robolectric only; not part of the app.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long handle) {}

    @Override
    public GL getGL() { return null; }
}
