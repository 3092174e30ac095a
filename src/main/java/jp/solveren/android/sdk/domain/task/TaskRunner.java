/*
 * Declares running a Task with the given arguments, a call that may throw SdkException.
 */
package jp.solveren.android.sdk.domain.task;

import jp.solveren.android.sdk.core.common.SdkException;

public interface TaskRunner<Params> {
    void run(Task<Params> task, Params... args) throws SdkException;
}
