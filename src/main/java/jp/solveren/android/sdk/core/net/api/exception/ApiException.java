/*
 * Common checked parent of the API exceptions, adding only its type to SdkException.
 */
package jp.solveren.android.sdk.core.net.api.exception;

import jp.solveren.android.sdk.core.common.SdkException;

public class ApiException extends SdkException {

    public ApiException(String message) {
        super(message);
    }
}
