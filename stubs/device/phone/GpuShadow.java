// Stand-in for a phone's GPU behind android.opengl.GLES20, for running under Robolectric only; not part
// of the app. Registered in robolectric.properties; it answers like a working GPU, every other GLES20
// call stays a no-op (Robolectric's own shadow answers only the int[] overloads, libGDX uses buffers).
package phone;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class GpuShadow {
    private static int lastId;

    @Implementation
    protected static int glCreateShader(int type) { return ++lastId; }

    @Implementation
    protected static int glCreateProgram() { return ++lastId; }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) textures[offset + i] = ++lastId;
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Every shader compiles here; a real GPU reports GL_FALSE for a source that fails.
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static String glGetString(int name) { return name == GLES20.GL_EXTENSIONS ? "" : "Phone stand-in"; }
}
