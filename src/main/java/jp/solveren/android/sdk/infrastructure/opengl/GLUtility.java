package jp.solveren.android.sdk.infrastructure.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public final class GLUtility {

    /**
     * Writes the width by height area at left, top of the bitmap into the bound 2D texture at x, y.
     * Only the part of the area that lies in the bitmap is written, and nothing when none does.
     */
    public static void texSubImage2D(int x, int y, Bitmap bitmap, int left, int top, int width, int height) {
        int inLeft = Math.max(left, 0), inTop = Math.max(top, 0);
        int inRight = Math.min(left + width, bitmap.getWidth()), inBottom = Math.min(top + height, bitmap.getHeight());
        if (inRight <= inLeft || inBottom <= inTop) {
            return;
        }
        Bitmap area = Bitmap.createBitmap(bitmap, inLeft, inTop, inRight - inLeft, inBottom - inTop);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, x + inLeft - left, y + inTop - top, area);
        area.recycle();
    }
}
