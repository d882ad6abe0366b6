package login.task;

import com.lanrilor.core.task.TaskResult;

public interface TaskListener
{
    /**
     * Call back method based on Event listener design pattern.
     * @param id The action ID of the completed task.
     * @param result The result of the task.
     */
    public void onTaskComplete(String id, TaskResult result);
}
