package jp.solveren.android.sdk.core.net.api;

import jp.solveren.android.sdk.core.common.RequestOptions;
import jp.solveren.android.sdk.core.common.SdkClient;

/**
 * A request made with the given options for the given client.
 */
public class DefaultApiRequest implements ApiRequest {

    private final RequestOptions options;
    private final SdkClient client;

    public DefaultApiRequest(RequestOptions options, SdkClient client) {
        this.options = options;
        this.client = client;
    }

    @Override
    public RequestOptions build() {
        return options;
    }
}
