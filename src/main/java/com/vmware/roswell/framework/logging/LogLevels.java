/*
 * Turns Android Log priorities into level labels for LogDelegate.logTagged and moves unknown
 * priorities to the nearest end of the range.
 */
package com.vmware.roswell.framework.logging;

import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseArray;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class LogLevels {
    /**
     * Throwing here blocks even reflective construction of this constants holder.
     */
    private LogLevels() {
        throw new UnsupportedOperationException("Can't instantiate LogLevels");
    }

    static final String TRACE_LABEL = "TRACE";
    static final String DEBUG_LABEL = "DEBUG";
    static final String INFO_LABEL = "INFO";
    static final String WARN_LABEL = "WARN";
    static final String ERROR_LABEL = "ERROR";

    private static final SparseArray<String> LEVEL_NAMES = new SparseArray<String>();

    static {
        // ASSERT shares the ERROR label, so getLevelName never returns a separate assertion name.
        LEVEL_NAMES.put(Log.ASSERT, ERROR_LABEL);
        LEVEL_NAMES.put(Log.ERROR, ERROR_LABEL);
        LEVEL_NAMES.put(Log.WARN, WARN_LABEL);
        LEVEL_NAMES.put(Log.INFO, INFO_LABEL);
        LEVEL_NAMES.put(Log.DEBUG, DEBUG_LABEL);
        LEVEL_NAMES.put(Log.VERBOSE, TRACE_LABEL);
    }

    @NonNull
    public static String getLevelName(@LogLevels.LogLevel int level) {
        String levelName = LEVEL_NAMES.get(level);
        // For example, level 9 has no entry and is above ASSERT (7), so it becomes ERROR; level 0
        // is below VERBOSE (2), so it becomes TRACE.
        if (levelName == null) {
            // If the level is outside the range of supported levels, between TRACE and ERROR,
            // substitute the closest level at the top or bottom end.
            if (level > Log.ASSERT) {
                levelName = LEVEL_NAMES.get(Log.ASSERT);
            }
            else if (level < Log.VERBOSE) {
                levelName = LEVEL_NAMES.get(Log.VERBOSE);
            }
            else {
                // Fall back to WARN
                levelName = WARN_LABEL;
            }
        }
        return levelName;
    }

    /**
     * SOURCE retention drops these annotations at compile time, so they mark int parameters
     * without any runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnalyticsEvent {}

    /**
     * Each priority is a distinct single bit: 16, 8 and 4.
     */
    public static final int PRIORITY_HIGH = 0x10;
    public static final int PRIORITY_MEDIUM = 0x08;
    public static final int PRIORITY_LOW = 0x04;

}
