/*
 * ApiException subtype holding just a message, caught separately by its type.
 */
package jp.solveren.android.sdk.core.net.api.exception;

public class ApiUnknownException extends ApiException {

    public ApiUnknownException(String message) {
        super(message);
    }
}
