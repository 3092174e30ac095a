/*
 * Copies an area of a bitmap into a GL texture at the absolute position of a region. It switches
 * to texture unit 0 and binds the target texture only when they are not already current, logs
 * every pending GL error, then restores the previous binding and unit. Like all GLES20 calls, it
 * needs a current GL context on the calling thread.
 */
package jp.solveren.android.sdk.infrastructure.patch;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.opengl.GLUtility;

public class TextureUploader {

    private static final String TAG = TextureUploader.class.getSimpleName();

    public static void uploadSubImage(int tex, Bitmap bitmap,
                                      Rect2 bmpRect, Rect2 uvRect) {
        // Converts the region's origin to absolute texture coordinates, which become the
        // destination of the copy.
        Position texPos = RectFactory.toAbsolute(0, 0, bmpRect);

        float absX = texPos.getX();
        float absY = texPos.getY();

        boolean deactivate = false;
        int[] deactivatedTexture = new int[1];
        int[] originalBinding = new int[1];

        // The previously active unit is saved so that it can be restored at the end.
        GLES20.glGetIntegerv(GLES20.GL_ACTIVE_TEXTURE, deactivatedTexture, 0);
        if (deactivatedTexture[0] != GLES20.GL_TEXTURE0) {
            deactivate = true;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }

        GLES20.glGetIntegerv(GLES20.GL_TEXTURE_BINDING_2D, originalBinding, 0);
        boolean bind = false;
        if (tex != originalBinding[0]) {
            bind = true;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
        }
        GLUtility.texSubImage2D((int) absX, (int) absY, bitmap, uvRect.getLeft(), uvRect.getTop(),
                uvRect.getWidth(), uvRect.getHeight());
        // Drains every queued GL error, including any raised before this method, and logs each one
        // without throwing.
        for (int err = GLES20.glGetError(); err != GLES20.GL_NO_ERROR; err = GLES20.glGetError()) {
            Logger.postReleaseError(
                    String.format("error while texSubImage2D error=%d, tex=%d, absX=%f, absY=%f, w=%d, h=%d",
                            err, tex, absX, absY, bitmap.getWidth(), bitmap.getHeight()));
        }

        // The binding is restored while unit 0 is still active, because the saved binding belongs
        // to unit 0. Only then is the previous unit reactivated.
        if (bind) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, originalBinding[0]);
        }
        if (deactivate) {
            GLES20.glActiveTexture(deactivatedTexture[0]);
        }
    }
}
