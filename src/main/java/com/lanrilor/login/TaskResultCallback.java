package com.lanrilor.login;

import com.lanrilor.core.task.TaskResult;

/**
 * The return callback interface.
 */
public interface TaskResultCallback {
    /**
     * The actual callback method.
     *
     * @param result The task result.
     */
    void onTaskResult(String id, TaskResult result);
}
