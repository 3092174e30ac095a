package jp.solveren.android.sdk.core.net.api;

import jp.solveren.android.sdk.core.common.RequestOptions;

/**
 * An API request; build gives what is queued on the client's session.
 */
public interface ApiRequest {
    RequestOptions build();
}
