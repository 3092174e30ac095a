package jp.solveren.android.sdk.core.common;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A client's session: the requests queued to be sent, in order.
 */
public class SdkSession {

    private final Queue<RequestOptions> requestQueue = new ConcurrentLinkedQueue<RequestOptions>();

    public Queue<RequestOptions> getRequestQueue() {
        return requestQueue;
    }
}
