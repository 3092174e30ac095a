/*
 * Declares a user interface without methods, so implementing it costs nothing.
 */
package jp.solveren.android.sdk;

public interface NicoNicoUser {
}
