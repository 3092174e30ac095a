/*
 * SdkException subtype with a message only, separate by type from the request-side exception.
 */
package jp.solveren.android.sdk.core.net.http.exception;

import jp.solveren.android.sdk.core.common.SdkException;

public class HttpResponseException extends SdkException {

    public HttpResponseException(String message) {
        super(message);
    }
}
