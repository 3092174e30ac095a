package jp.solveren.android.sdk.core.common;

/**
 * Options of one API request. A default instance asks for the defaults.
 */
public class RequestOptions {
}
