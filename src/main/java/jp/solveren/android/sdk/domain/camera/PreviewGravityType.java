package jp.solveren.android.sdk.domain.camera;

/**
 * Where the camera preview sits on the screen.
 */
public final class PreviewGravityType {

    /**
     * The corners, as android.view.Gravity values.
     */
    public static final class Gravity {
        public static final int TOP_LEFT = android.view.Gravity.TOP | android.view.Gravity.LEFT;
        public static final int TOP_RIGHT = android.view.Gravity.TOP | android.view.Gravity.RIGHT;
        public static final int BOTTOM_LEFT = android.view.Gravity.BOTTOM | android.view.Gravity.LEFT;
        public static final int BOTTOM_RIGHT = android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT;
    }
}
