/*
 * An ApiException subtype that adds nothing but its type, so callers can catch it alone.
 */
package jp.solveren.android.sdk.core.net.api.exception;

public class ApiClientException extends ApiException {

    public ApiClientException(String message) {
        super(message);
    }
}
