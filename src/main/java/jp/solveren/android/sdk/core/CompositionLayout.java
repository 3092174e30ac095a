package jp.solveren.android.sdk.core;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;

/**
 * How the camera preview and the captured screen are composed into the recorded picture. The
 * preview sits in its gravity's corner of the capture, inset by the margin and moved inward by
 * its position.
 */
public class CompositionLayout {
    private final Rect captureImageRect;
    private final Rect cameraPreviewRect;

    public CompositionLayout(PreviewSettings settings, int captureWidth, int captureHeight) {
        captureImageRect = new Rect(0, 0, captureWidth, captureHeight);
        int width = Math.round(settings.getWidth());
        int height = Math.round(settings.getHeight());
        int insetX = Math.round(settings.getMargin() + settings.getPositionX());
        int insetY = Math.round(settings.getMargin() + settings.getPositionY());
        int left = (settings.getGravity() & Gravity.RIGHT) == Gravity.RIGHT
                ? captureWidth - insetX - width : insetX;
        int top = (settings.getGravity() & Gravity.BOTTOM) == Gravity.BOTTOM
                ? captureHeight - insetY - height : insetY;
        cameraPreviewRect = new Rect(left, top, left + width, top + height);
    }

    public Rect getCameraPreviewRect() {
        return cameraPreviewRect;
    }

    public Rect getCaptureImageRect() {
        return captureImageRect;
    }

    /**
     * The recorded picture is the whole capture.
     */
    public Point getRecordingBufferSize() {
        return new Point(captureImageRect.width(), captureImageRect.height());
    }
}
