package jp.solveren.android.sdk.infrastructure;

import android.util.Log;

/**
 * The SDK's log. The postRelease calls are kept in release builds too.
 */
public final class Logger {

    private static final String TAG = "SolveRenSdk";

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void postReleaseWarn(String message) {
        Log.w(TAG, message);
    }

    public static void postReleaseError(String message) {
        Log.e(TAG, message);
    }

    public static void postReleaseError(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
