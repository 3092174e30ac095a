package jp.solveren.android.sdk.infrastructure;

/**
 * Native setup of the SDK. This build has no native library to load.
 */
public final class NativeUtil {

    private static boolean initialized;

    public static void initialize() {
        initialized = true;
    }
}
