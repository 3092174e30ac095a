/*
 * Runs a task once against an SDK client. On the first call to run it builds a default API
 * request, adds it to the session's request queue, then executes the task with this runner and the
 * arguments. mCallCount makes every later call on the same instance a no-op.
 */
package jp.solveren.android.sdk.domain.task;

import jp.solveren.android.sdk.core.common.RequestOptions;
import jp.solveren.android.sdk.core.common.SdkClient;
import jp.solveren.android.sdk.core.common.SdkException;
import jp.solveren.android.sdk.core.net.api.ApiRequest;
import jp.solveren.android.sdk.core.net.api.DefaultApiRequest;
import jp.solveren.android.sdk.core.net.api.exception.ApiClientException;
import jp.solveren.android.sdk.core.net.api.exception.ApiException;
import jp.solveren.android.sdk.core.net.api.exception.ApiMaintenanceException;
import jp.solveren.android.sdk.core.net.api.exception.ApiServerException;
import jp.solveren.android.sdk.core.net.api.exception.ApiUnknownException;
import jp.solveren.android.sdk.core.net.http.exception.HttpRequestException;
import jp.solveren.android.sdk.core.net.http.exception.HttpResponseException;
import jp.solveren.android.sdk.core.net.http.response.ResponseParseException;

public final class RequestRunner<Params> implements TaskRunner<Params> {

    /**
     * Supplies both the session whose request queue receives the request and the client for the
     * request itself.
     */
    private final SdkClient mClient;
    /**
     * Only ever moves from 0 to 1, on the first run call.
     */
    private int mCallCount = 0;

    public RequestRunner(SdkClient client) {
        mClient = client;
    }

    @Override
    public final void run(Task<Params> task, Params... args)
            throws HttpRequestException, HttpResponseException,
            ResponseParseException,
            ApiException, ApiClientException,
            ApiServerException, ApiMaintenanceException, ApiUnknownException,
            SdkException {
        // Only the first call queues a request and executes the task, and every later call on
        // this instance does nothing.
        if (mCallCount == 0) {
            // The count rises before the task runs, so a task that calls run again on the runner
            // it receives does nothing. The count stays at 1 even if execute throws, so the runner
            // cannot be retried.
            mCallCount++;

            ApiRequest taskRequest = new DefaultApiRequest(new RequestOptions(), mClient);
            // The request is queued before execute, so it is already in the queue while the task
            // runs.
            mClient.getSession().getRequestQueue().add(taskRequest.build());

            task.execute(this, args);
        }
    }
}
