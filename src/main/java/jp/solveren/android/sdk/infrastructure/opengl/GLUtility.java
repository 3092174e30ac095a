package jp.solveren.android.sdk.infrastructure.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public final class GLUtility {

    /**
     * Writes the width by height area at left, top of the bitmap into the bound 2D texture at x, y.
     */
    public static void texSubImage2D(int x, int y, Bitmap bitmap, int left, int top, int width, int height) {
        Bitmap area = Bitmap.createBitmap(bitmap, left, top, width, height);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, x, y, area);
        area.recycle();
    }
}
