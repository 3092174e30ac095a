/*
 * Describes a composition layout. The layout pattern and background texture are fixed at
 * construction, while the background-animation and vertical-flip flags start false and can be
 * toggled. The preview rect, capture rect and recording buffer size are not stored here. Instead,
 * each getter asks CameraManager for its current composition layout, so those values come from
 * that object rather than from this one's pattern.
 */
package jp.solveren.android.sdk;

import android.graphics.Point;
import android.graphics.Rect;

import jp.solveren.android.sdk.core.CameraManager;

public class NicoSolveRenCompositionLayout {
    private final NicoSolveRenCompositionLayoutPattern layoutPattern;
    /**
     * An int texture handle supplied by the caller; this class only stores it and returns it.
     */
    private final int backgroundImageTexture;

    private boolean enableBackgroundImageAnimation;
    private boolean flipY;

    public NicoSolveRenCompositionLayout(NicoSolveRenCompositionLayoutPattern layoutPattern,
            int backgroundImageTexture) {
        this.layoutPattern = layoutPattern;
        this.backgroundImageTexture = backgroundImageTexture;
        this.enableBackgroundImageAnimation = false;
        this.flipY = false;
    }

    public int getBackgroundImageTexture() {
        return backgroundImageTexture;
    }

    public Rect getCameraPreviewRect() {
        return CameraManager.getInstance().getCompositionLayout().getCameraPreviewRect();
    }

    public Rect getCaptureImageRect() {
        return CameraManager.getInstance().getCompositionLayout().getCaptureImageRect();
    }

    public boolean getEnableBackgroundImageAnimation() {
        return enableBackgroundImageAnimation;
    }

    public boolean getFlipY() {
        return flipY;
    }

    public NicoSolveRenCompositionLayoutPattern getLayoutPattern() {
        return layoutPattern;
    }

    public Point getRecordingBufferSize() {
    	return CameraManager.getInstance().getCompositionLayout().getRecordingBufferSize();
    }

    public void setEnableBackgroundImageAnimation(boolean enableBackgroundImageAnimation) {
        this.enableBackgroundImageAnimation = enableBackgroundImageAnimation;
    }

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }
}
