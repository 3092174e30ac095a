/*
 * Keeps the process-wide camera state: preview settings, visibility and running flags, frame rate
 * and microphone gain. All of these are plain fields. Only the two capability checks query the
 * device, and getCompositionLayout reads the display size. initialize creates the instance under
 * the class lock and never replaces an existing one.
 */
package jp.solveren.android.sdk.core;

import android.content.res.Resources;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.DisplayMetrics;

/**
 * The one camera's settings and state. getInstance is null until initialize has run.
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private static CameraManager instance;

    /**
     * This single settings object is handed out by reference, so changes made through
     * getPreviewSettings show in every later layout.
     */
    private final PreviewSettings previewSettings = new PreviewSettings();
    private boolean previewVisible;
    private boolean cameraRunning;
    private boolean audioRunning;
    /**
     * Defaults to 30 frames per second; the setter takes any int without checks.
     */
    private int framesPerSecond = 30;
    /**
     * A gain of 1.0 means unchanged level; the setter accepts any float.
     */
    private float microphoneGain = 1.0f;

    public static synchronized void initialize() {
        if (instance == null) {
            instance = new CameraManager();
        }
    }

    public static CameraManager getInstance() {
        return instance;
    }

    public PreviewSettings getPreviewSettings() {
        return previewSettings;
    }

    /**
     * Worked out from the current preview settings over the whole screen.
     */
    public CompositionLayout getCompositionLayout() {
        // Uses the system display metrics, so the capture area is the full display in pixels
        // rather than the size of any one view.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new CompositionLayout(previewSettings, metrics.widthPixels, metrics.heightPixels);
    }

    public boolean isVideoRecordingSupported() {
        // Counts any camera, front or back, as support for video.
        return Camera.getNumberOfCameras() > 0;
    }

    public boolean isAudioRecordingSupported() {
        // getMinBufferSize returns a negative error code when the device cannot record 44.1 kHz
        // mono 16-bit PCM, so only a positive size counts as support.
        return AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) > 0;
    }

    public boolean isCameraRunning() {
        return cameraRunning;
    }

    public boolean isAudioRunning() {
        return audioRunning;
    }

    public boolean isPreviewVisible() {
        return previewVisible;
    }

    /**
     * Only sets the flag; nothing here draws or hides a view.
     */
    public void showPreview() {
        previewVisible = true;
    }

    public void hidePreview() {
        previewVisible = false;
    }

    public int getFramesPerSecond() {
        return framesPerSecond;
    }

    public void setFramesPerSecond(int framesPerSecond) {
        this.framesPerSecond = framesPerSecond;
    }

    public float getMicrophoneGain() {
        return microphoneGain;
    }

    public void setMicrophoneGain(float microphoneGain) {
        this.microphoneGain = microphoneGain;
    }
}
