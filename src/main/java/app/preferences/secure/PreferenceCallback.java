/*
 * Receives SDK configuration and task results from asynchronous preference work.
 */
package app.preferences.secure;

import com.lanrilor.core.task.TaskResult;

public interface PreferenceCallback {
    void onConfigured(com.lanrilor.sdk.configuration.SdkConfiguration configuration);
    void onTaskResult(TaskResult result);
}
