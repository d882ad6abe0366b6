/*
 * A unit of work TaskProcessor runs: execute, then onResult with the result.
 */
package com.lanrilor.core.task;

import android.support.annotation.WorkerThread;

public interface ITask {
    @WorkerThread
    TaskResult execute();
    void onResult(TaskResult taskResult);
    String getTaskKey();
}
