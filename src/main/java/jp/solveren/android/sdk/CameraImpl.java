/*
 * Exposes camera, microphone and preview-overlay settings through the NicoNicoCamera interface by
 * forwarding every call to the CameraManager singleton, which is fetched again on each call rather
 * than cached. Preview size, position, margin, border and gravity are read from and written to the
 * PreviewSettings object that the manager returns, so a read reflects the last write made there by
 * any caller. The class keeps no instance state, so every instance reads and changes the same
 * settings. Gravity is translated in both directions between OverlapPreviewGravity and the integer
 * constants in PreviewGravityType.Gravity.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.core.CameraManager;
import jp.solveren.android.sdk.domain.camera.PreviewGravityType;

@SuppressWarnings("deprecation")
public class CameraImpl implements NicoNicoCamera {

    /**
     * Logging tag taken from the simple class name, "CameraImpl".
     */
    private static final String TAG = CameraImpl.class.getSimpleName();

    @Override
    public boolean isAudioRecordingSupported() {
        return CameraManager.getInstance().isAudioRecordingSupported();
    }

    @Override
    public boolean isPreviewVisible() {
        return CameraManager.getInstance().isPreviewVisible();
    }

    @Override
    public boolean isVideoRecordingSupported() {
        return CameraManager.getInstance().isVideoRecordingSupported();
    }

    /**
     * Reports true only when both the camera and the audio side are running; a running camera with
     * stopped audio yields false.
     */
    @Override
    public boolean isRunning() {
        return CameraManager.getInstance().isCameraRunning() && CameraManager.getInstance().isAudioRunning();
    }

    @Override
    public void setFramesPerSecond(int frames) {
        // The frame rate is passed through with no range check in this method.
        CameraManager.getInstance().setFramesPerSecond(frames);
    }

    @Override
    public int getFramesPerSecond() {
        return CameraManager.getInstance().getFramesPerSecond();
    }

    @Override
    public void setMicrophoneGain(float gain) {
    	// Gain is passed through unchanged, with no clamping here.
    	CameraManager.getInstance().setMicrophoneGain(gain);
    }

    @Override
    public float getMicrophoneGain() {
        return CameraManager.getInstance().getMicrophoneGain();
    }

    // alpha is not passed on; only the RGB components are applied
    @Override
    public void setPreviewBorderColor(int alpha, int red, int green, int blue) {
    	CameraManager.getInstance().getPreviewSettings().setBorderColor(red, green, blue);
    }

    @Override
    public int getPreviewBorderColor() {
        return CameraManager.getInstance().getPreviewSettings().getBorderColor();
    }

    @Override
    public void setPreviewBorderWidth(float width) {
    	CameraManager.getInstance().getPreviewSettings().setBorderWidth(width);
    }

    @Override
    public float getPreviewBorderWidth() {
        return CameraManager.getInstance().getPreviewSettings().getBorderWidth();
    }

    @Override
    public void setPreviewGravity(OverlapPreviewGravity overlapPreviewGravity) {
        // Each of the four OverlapPreviewGravity values maps to the matching PreviewGravityType
        // constant, and any other value falls to default and leaves the current gravity unchanged.
        // A null argument throws NullPointerException from the enum switch.
        switch (overlapPreviewGravity) {
            case TopLeft:
            	CameraManager.getInstance().getPreviewSettings().setGravity(PreviewGravityType.Gravity.TOP_LEFT);
                break;
            case TopRight:
            	CameraManager.getInstance().getPreviewSettings().setGravity(PreviewGravityType.Gravity.TOP_RIGHT);
                break;
            case BottomLeft:
            	CameraManager.getInstance().getPreviewSettings().setGravity(PreviewGravityType.Gravity.BOTTOM_LEFT);
                break;
            case BottomRight:
            	CameraManager.getInstance().getPreviewSettings().setGravity(PreviewGravityType.Gravity.BOTTOM_RIGHT);
                break;
            default:
                break;
        }
    }

    @Override
    public OverlapPreviewGravity getPreviewGravity() {
        // Reverse of setPreviewGravity: the stored integer is compared with the four constants in
        // turn, and the first one that matches picks the enum value.
        if (CameraManager.getInstance() != null) {
            int gravity = CameraManager.getInstance().getPreviewSettings().getGravity();
            if (gravity == PreviewGravityType.Gravity.TOP_LEFT) {
                return OverlapPreviewGravity.TopLeft;
            } else if (gravity == PreviewGravityType.Gravity.TOP_RIGHT) {
                return OverlapPreviewGravity.TopRight;
            } else if (gravity == PreviewGravityType.Gravity.BOTTOM_LEFT) {
                return OverlapPreviewGravity.BottomLeft;
            } else if (gravity == PreviewGravityType.Gravity.BOTTOM_RIGHT) {
                return OverlapPreviewGravity.BottomRight;
            }
        }
        // Reached when the stored integer matches none of the four constants or the manager
        // instance is null.
        return null;
    }

    @Override
    public void setPreviewHeight(float height) {
        // Height and width have separate setters, and neither one touches the other dimension.
        CameraManager.getInstance().getPreviewSettings().setHeight(height);
    }

    @Override
    public float getPreviewHeight() {
        return CameraManager.getInstance().getPreviewSettings().getHeight();
    }

    @Override
    public void setPreviewWidth(float width) {
        CameraManager.getInstance().getPreviewSettings().setWidth(width);
    }

    @Override
    public float getPreviewWidth() {
        return CameraManager.getInstance().getPreviewSettings().getWidth();
    }

    @Override
    public void setPreviewMargin(float margin) {
    	CameraManager.getInstance().getPreviewSettings().setMargin(margin);
    }

    @Override
    public float getPreviewMargin() {
        return CameraManager.getInstance().getPreviewSettings().getMargin();
    }

    @Override
    public void setPreviewPositionX(float positionX) {
    	CameraManager.getInstance().getPreviewSettings().setPositionX(positionX);
    }

    @Override
    public float getPreviewPositionX() {
        return CameraManager.getInstance().getPreviewSettings().getPositionX();
    }

    @Override
    public void setPreviewPositionY(float positionY) {
    	CameraManager.getInstance().getPreviewSettings().setPositionY(positionY);
    }

    @Override
    public float getPreviewPositionY() {
        return CameraManager.getInstance().getPreviewSettings().getPositionY();
    }

    @Override
    public void setPreviewVisible(boolean visible) {
        // true calls showPreview and false calls hidePreview; isPreviewVisible reads the manager's
        // state back rather than a local flag.
        if (visible) {
            CameraManager.getInstance().showPreview();
        } else {
        	CameraManager.getInstance().hidePreview();
        }
    }
}
