/*
 * Base for rolling-log tasks that places RollingLogs.txt in a Logs directory under the app's files
 * directory.
 */
package com.lanrilor.log.rollinglogs;

import android.content.Context;

import java.io.File;

/**
 * Abstract class wrapper around individual logging tasks
 */
public abstract class AbstractLogTask implements Runnable {
    public static final String LOG_FILE_NAME = "RollingLogs.txt";
    public static final String LOG_DIR_NAME = "Logs";
    /**
     * Static, so each new task replaces the context that all tasks use.
     */
    protected static Context appContext = null;

    public AbstractLogTask(Context context) {
        this.appContext = context;
    }

    public File getLogDir() {
        return new File(appContext.getFilesDir(), LOG_DIR_NAME);
    }

    public String getLogFilePath() {
        return this.getLogDir() + File.separator + LOG_FILE_NAME;
    }
}
