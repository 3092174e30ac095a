/*
 * Immutable pairing of an error Code with a free-text details string, both fixed at construction;
 * the Code's getDomain gives the error's category.
 */
package jp.solveren.android.sdk;

public final class ErrorImpl implements NicoNicoError {
    private final Code errorCode;
    private final String errorDetails;

    public ErrorImpl(Code errorCode, String errorDetails) {
        this.errorCode = errorCode;
        this.errorDetails = errorDetails;
    }

    @Override
    public final Code getErrorCode() {
        return this.errorCode;
    }

    @Override
    public final String getErrorDetails() {
        return this.errorDetails;
    }
}
