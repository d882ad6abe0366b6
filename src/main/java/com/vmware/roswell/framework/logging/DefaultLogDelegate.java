package com.vmware.roswell.framework.logging;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Simple default implementation of our LogDelegate interface that routes logs through android.util.Log.
 */
public class DefaultLogDelegate implements LogDelegate {

    @Override
    public void println(
        @LogLevels.LogLevel int priority,
        @Nullable String tag,
        @Nullable String msg) {

        // ASSERT goes to Log.wtf instead of Log.println, so it gets the platform's
        // what-a-terrible-failure handling.
        if (priority == Log.ASSERT) {
            Log.wtf(tag, msg);
        }
        else {
            Log.println(priority, tag, msg);
        }
    }

    /**
     * Tagged and analytics-style calls are dropped with this delegate; install another one to
     * receive them.
     */
    @Override
    public void logTagged(
        @Nullable String tag,
        @NonNull String levelName,
        @Nullable String message) {
        // Purposely do nothing
    }

    @Override
    public void onLog(@LogLevels.LogLevel int priority, @Nullable String category, @Nullable String event) {
        // Purposely do nothing
    }
}
