/*
 * SdkException subtype with just a message, letting callers catch request failures separately.
 */
package jp.solveren.android.sdk.core.net.http.exception;

import jp.solveren.android.sdk.core.common.SdkException;

public class HttpRequestException extends SdkException {

    public HttpRequestException(String message) {
        super(message);
    }
}
