package jp.solveren.android.sdk.infrastructure;

import jp.solveren.android.sdk.core.CameraManager;

/**
 * Sets up the SDK's shared parts before NicoNico is used.
 */
public final class SdkInitializer {

    public static void initialize() {
        CameraManager.initialize();
    }
}
