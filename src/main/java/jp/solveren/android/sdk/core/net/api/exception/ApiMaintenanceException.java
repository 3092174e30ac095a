/*
 * ApiException subtype with a message only, distinguishable from the others by its class.
 */
package jp.solveren.android.sdk.core.net.api.exception;

public class ApiMaintenanceException extends ApiException {

    public ApiMaintenanceException(String message) {
        super(message);
    }
}
