package jp.solveren.android.sdk.core.common;

/**
 * The API client; its requests go through its session.
 */
public class SdkClient {

    private final SdkSession session = new SdkSession();

    public SdkSession getSession() {
        return session;
    }
}
