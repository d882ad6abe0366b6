package login.task;

import com.lanrilor.core.task.TaskResult;

import v.l1_2;

public interface Task2
{
    /**
     * Method that executes the required task when submitted to the TaskManager.
     * @return The result of a task when completed.
     */
    @l1_2
    public TaskResult execute();

    /**
     * The action ID of the task.
     * @return The action ID of the task.
     */
    public String getAction();

    /**
     * Implement this method to handle the result of the task.
     * @param result the result of the task.
     */
    public void onResult(TaskResult result);
}
