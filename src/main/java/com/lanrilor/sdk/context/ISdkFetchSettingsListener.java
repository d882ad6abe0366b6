package com.lanrilor.sdk.context;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.sdk.configuration.BaseConfiguration;

/**
 * Passed as nullable to the SDKContext fetch methods, so callers may omit a listener.
 */
public interface ISdkFetchSettingsListener
{
    /**
     * Callback for task result
     * @param result The task result
     */
    void onTaskResult(TaskResult result);

    /**
     * Called when LanrilorSdkSettings are fetched from the LanriLor Console
     * @param sdkSetting LanrilorSdkSettings
     *
     */
    void onConfigurationFetched(BaseConfiguration sdkSetting);
}
