package com.lanrilor.core.task;

/**
 * Told by a {@link TaskProcessor} when a task that carries a key has run.
 */
public interface OnTaskCompleteListener {
    /**
     * @param taskKey the key of the task that ran ({@link ITask#getTaskKey()})
     * @param result  what the task returned
     */
    void onTaskComplete(String taskKey, TaskResult result);
}
