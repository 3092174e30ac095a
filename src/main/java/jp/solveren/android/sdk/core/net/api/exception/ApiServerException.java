/*
 * Carries only a message; its separate class lets handlers tell it apart.
 */
package jp.solveren.android.sdk.core.net.api.exception;

public class ApiServerException extends ApiException {

    public ApiServerException(String message) {
        super(message);
    }
}
