/*
 * Holds rolling-log settings loaded from the default shared preferences, with defaults for absent
 * keys. Fluent setters change only the in-memory values and save() writes them back. RollingLogs
 * reads level, rolling state, start time and duration to decide whether to queue entries, and
 * PersistLogTask reads the file size limit and backup count when rolling files over.
 */
package com.lanrilor.log.rollinglogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Configuration class to manage all settings for Rolling logs
 */
public class RollingLogConfig {


    /**
     * The size limit is in bytes, compared against the log file length; DEFAULT_DURATION is in
     * minutes, so 240 is four hours of logging.
     */
    public static final int DEFAULT_FILE_SIZE = 350000;
    public static final int DEFAULT_DURATION = 240;

    /**
     * By default backups are kept as RollingLogs.txt.1 through RollingLogs.txt.10.
     */
    private static final int DEFAULT_BACKUP_COUNT = 10;

    private static final String BACKUP_COUNT_KEY = "max_backup_log_files";
    private static final String FILE_SIZE_KEY = "max_rolling_file_size";
    /**
     * Key for the rolling flag, which save() writes on every call.
     */
    private static final String ROLLING_KEY = "start_rolling";
    private static final String START_TIME_KEY = "start_logging_time";
    private static final String COMPATIBILITY_KEY = "log_compatibility_mode";
    private static final String LEVEL_KEY = "log_level";
    private static final String DURATION_KEY = "log_duration";
    private static final String ACTION_KEY = "log_action";
    private static final String TYPE_KEY = "log_type";

    private final SharedPreferences prefs;

    private int maxBackupFiles;
    private int maxFileSize;
    private boolean rolling;
    private long startTime;

    private int action;
    private int logType;
    private int level;
    private int duration;
    private boolean compatibilityMode;


    public RollingLogConfig(Context context) {
        // Each value falls back to its default when its key is absent; compatibility mode defaults
        // to true, rolling to false and start time to 0, which RollingLogs treats as timed out.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        maxFileSize = prefs.getInt(FILE_SIZE_KEY, DEFAULT_FILE_SIZE);
        maxBackupFiles = prefs.getInt(BACKUP_COUNT_KEY, DEFAULT_BACKUP_COUNT);
        rolling = prefs.getBoolean(ROLLING_KEY, false);
        startTime = prefs.getLong(START_TIME_KEY, 0);

        action = prefs.getInt(ACTION_KEY, LogAction.ACTION_SCHEDULED);
        logType = prefs.getInt(TYPE_KEY, LogType.TYPE_DEFAULT);
        // The level defaults to Log.DEBUG and is passed to Logger.setFileLogLevel by RollingLogs.
        level = prefs.getInt(LEVEL_KEY, Log.DEBUG);
        duration = prefs.getInt(DURATION_KEY, DEFAULT_DURATION);
        compatibilityMode = prefs.getBoolean(COMPATIBILITY_KEY, true);
    }

    /**
     * Int constants for the action setting; scheduled is the default.
     */
    public interface LogAction {
        int ACTION_OFF = 0;
        int ACTION_ON = 1;
        int ACTION_SCHEDULED = 2;

        /**
         * Source-only marker annotation with no runtime effect.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Values {}
    }

    public interface LogType {
        int TYPE_DEFAULT = 0;
        int TYPE_ALTERNATE = 1;

        @Retention(RetentionPolicy.SOURCE)
        @interface Values {}
    }

    public int getMaxBackupFiles() {
        return maxBackupFiles;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Widens the stored int minutes to long for the elapsed-time comparison.
     */
    public long getDuration() {
        return duration;
    }

    public int getLevel() {
        return level;
    }

    public int getLogType() {
        return logType;
    }

    public int getAction() {
        return action;
    }

    public boolean isCompatibilityMode() {
        return compatibilityMode;
    }

    public boolean isRolling() {
        return rolling;
    }

    /**
     * Setters return this for chaining and change nothing on disk until save() is called.
     */
    public RollingLogConfig setMaxBackupFiles(int maxBackupFiles) {
        this.maxBackupFiles = maxBackupFiles;
        return this;
    }

    public RollingLogConfig setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    public RollingLogConfig setRolling(boolean rolling) {
        this.rolling = rolling;
        return this;
    }

    public RollingLogConfig setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public RollingLogConfig setLevel(int level) {
        this.level = level;
        return this;
    }

    public RollingLogConfig setAction(int action) {
        this.action = action;
        return this;
    }

    public RollingLogConfig setLogType(int logType) {
        this.logType = logType;
        return this;
    }

    public RollingLogConfig setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public RollingLogConfig setCompatibilityMode(boolean compatibilityMode) {
        this.compatibilityMode = compatibilityMode;
        return this;
    }

    public void save() {
        if (prefs != null) {

            SharedPreferences.Editor editor = prefs.edit();

            // Each key is written only if the value differs from what a read would return now,
            // stored or default; e.g. an action of ACTION_SCHEDULED with no stored key is skipped
            // and still reads back as scheduled.
            if (action != prefs.getInt(ACTION_KEY, LogAction.ACTION_SCHEDULED)) {
                editor.putInt(ACTION_KEY, action);
            }

            if (logType != prefs.getInt(TYPE_KEY, LogType.TYPE_DEFAULT)) {
                editor.putInt(TYPE_KEY, logType);
            }

            if (level != prefs.getInt(LEVEL_KEY, Log.DEBUG)) {
                editor.putInt(LEVEL_KEY, level);
            }

            if (maxBackupFiles != prefs.getInt(BACKUP_COUNT_KEY, DEFAULT_BACKUP_COUNT)) {
                editor.putInt(BACKUP_COUNT_KEY, maxBackupFiles);
            }

            if (maxFileSize != prefs.getInt(FILE_SIZE_KEY, DEFAULT_FILE_SIZE)) {
                editor.putInt(FILE_SIZE_KEY, maxFileSize);
            }

            if (duration != prefs.getInt(DURATION_KEY, DEFAULT_DURATION)) {
                editor.putInt(DURATION_KEY, duration);
            }

            if (startTime != prefs.getLong(START_TIME_KEY, 0)) {
                editor.putLong(START_TIME_KEY, startTime);
            }

            if (compatibilityMode != prefs.getBoolean(COMPATIBILITY_KEY, true)) {
                editor.putBoolean(COMPATIBILITY_KEY, compatibilityMode);
            }

            // The rolling flag is written unconditionally.
            editor.putBoolean(ROLLING_KEY, rolling);

            // commit writes synchronously and blocks until done, unlike apply.
            editor.commit();
        }
    }

    /**
     * create only calls the constructor, so each call rereads the preferences.
     */
    public static class Builder {
        public static RollingLogConfig create(Context context) {
            return new RollingLogConfig(context);
        }
    }
}
