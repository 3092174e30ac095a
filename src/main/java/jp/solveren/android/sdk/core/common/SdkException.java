/*
 * Checked base exception for the SDK, carrying only a message.
 */
package jp.solveren.android.sdk.core.common;

public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }
}
