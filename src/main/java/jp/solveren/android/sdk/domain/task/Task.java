package jp.solveren.android.sdk.domain.task;

import jp.solveren.android.sdk.core.common.SdkException;

/**
 * Work run by a TaskRunner, which hands itself in so the task can call back into it.
 */
public interface Task<Params> {
    void execute(TaskRunner<Params> runner, Params... args) throws SdkException;
}
