/*
 * SdkException subtype carrying a message, caught by type apart from the HTTP exceptions.
 */
package jp.solveren.android.sdk.core.net.http.response;

import jp.solveren.android.sdk.core.common.SdkException;

public class ResponseParseException extends SdkException {

    public ResponseParseException(String message) {
        super(message);
    }
}
