/*
 * Checks that RequestRunner queues a request on the client's session before it runs the task. It
 * also checks that a second run, made while one request is still queued, neither runs the task nor
 * adds to the queue.
 */
package jp.solveren.android.sdk.domain.task;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.solveren.android.sdk.core.common.SdkClient;

import static org.junit.Assert.assertEquals;

public class RequestRunnerTest {

    @Test
    public void runsTheTaskOnceAfterQueueingOneRequest() throws Exception {
        final SdkClient client = new SdkClient();
        final List<String> runs = new ArrayList<String>();
        RequestRunner<String> runner = new RequestRunner<String>(client);
        Task<String> task = new Task<String>() {
            public void execute(TaskRunner<String> r, String... args) {
                runs.add(args[0] + " queued:" + client.getSession().getRequestQueue().size());
            }
        };
        runner.run(task, "first");
        // With one request still queued, this call changes neither runs nor the queue.
        runner.run(task, "second");

        assertEquals(Arrays.asList("first queued:1"), runs);
        assertEquals(1, client.getSession().getRequestQueue().size());
    }
}
