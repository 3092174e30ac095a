package jp.solveren.android.sdk.infrastructure.patch;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the GPU's part for tests: it answers the largest texture size, and records the textures
 * deleted and the areas uploaded.
 */
public final class Gpu {

    public static final List<Integer> deleted = new CopyOnWriteArrayList<Integer>();
    /** Each upload as x, y, width, height in its texture. */
    public static final List<String> uploads = new CopyOnWriteArrayList<String>();

    @Implements(GLES20.class)
    public static class Gles20 extends ShadowGLES20 {
        @Implementation
        protected static void glGetIntegerv(int pname, int[] params, int offset) {
            if (pname == GLES20.GL_MAX_TEXTURE_SIZE) {
                params[offset] = 1024;
            }
        }

        @Implementation
        protected static void glDeleteTextures(int n, int[] textures, int offset) {
            for (int i = 0; i < n; i++) {
                deleted.add(textures[offset + i]);
            }
        }
    }

    @Implements(GLUtils.class)
    public static class GlUtils {
        @Implementation
        protected static void texSubImage2D(int target, int level, int x, int y, Bitmap bitmap) {
            uploads.add(x + "," + y + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
    }

    /** Waits until the text renderer's thread, given time to take up what was submitted, waits in its loop. */
    public static void awaitRenderThread() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (!frame.getClassName().equals(Object.class.getName())) {
                        if (frame.getClassName().equals(RenderThread.class.getName()) && thread.getKey().getState() == Thread.State.WAITING) {
                            return;
                        }
                        break;
                    }
                }
            }
        }
    }
}
