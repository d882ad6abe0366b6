/*
 * Passes on Logger's output: println gets each level method's message, logTagged gets a level
 * name, and onLog gets a raw level with a category.
 */
package com.vmware.roswell.framework.logging;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Receives the output of Logger.
 */
public interface LogDelegate {

    /**
     * tag is the caller's simple class name.
     */
    public void println(@LogLevels.LogLevel int priority, @Nullable String tag, @Nullable String msg);

    public void logTagged(@Nullable String tag, @NonNull String levelName, @Nullable String message);

    public void onLog(@LogLevels.LogLevel int priority, @Nullable String category, @Nullable String event);
}
