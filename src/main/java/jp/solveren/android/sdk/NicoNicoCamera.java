/*
 * Declares the controls for a camera and its on-screen preview: capability checks, running state,
 * frame rate and microphone gain, plus the preview's border, corner, size, margin, position and
 * visibility. Most settings come as setter and getter pairs. Visibility is set through
 * setPreviewVisible and read through isPreviewVisible.
 */
package jp.solveren.android.sdk;

/**
 * The camera used for live publishing and the preview that shows it.
 */
public interface NicoNicoCamera {
    public boolean isAudioRecordingSupported();
    public boolean isPreviewVisible();
    public boolean isVideoRecordingSupported();
    public boolean isRunning();

    public void setFramesPerSecond(int frames);
    public int getFramesPerSecond();
    public void setMicrophoneGain(float gain);
    public float getMicrophoneGain();

    /**
     * The colour goes in as four separate components, but getPreviewBorderColor reads it back as a
     * single int.
     */
    public void setPreviewBorderColor(int alpha, int red, int green, int blue);
    public int getPreviewBorderColor();
    public void setPreviewBorderWidth(float width);
    public float getPreviewBorderWidth();
    public void setPreviewGravity(OverlapPreviewGravity overlapPreviewGravity);
    public OverlapPreviewGravity getPreviewGravity();
    public void setPreviewHeight(float height);
    public float getPreviewHeight();
    public void setPreviewWidth(float width);
    public float getPreviewWidth();
    public void setPreviewMargin(float margin);
    public float getPreviewMargin();
    public void setPreviewPositionX(float positionX);
    public float getPreviewPositionX();
    public void setPreviewPositionY(float positionY);
    public float getPreviewPositionY();
    public void setPreviewVisible(boolean visible);

    /**
     * The corner of the screen the camera preview overlaps.
     */
    public static enum OverlapPreviewGravity {
        TopLeft,
        TopRight,
        BottomLeft,
        BottomRight
    }
}
