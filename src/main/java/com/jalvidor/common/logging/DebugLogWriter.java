package com.jalvidor.common.logging;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.apache.commons.io.IOUtils;
import app.di4.ApplicationInjectionGraph;
import com.jalvidor.injection.ObjectGraphController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>Provides a {@link File} which can be shared.</p>
 *
 * <p>This provider concatenates device info, thread info, health stats, accounts info and the
 * current application logs into one file to share.</p>
 */
public final class DebugLogWriter {

    private static final String DEVICE_INFO_HEADER = "DEVICE INFO";

    private static final String DEBUG_LOGS_HEADER = "DEBUG LOGS";

    private static final String THREAD_INFO_HEADER = "THREAD INFO";

    private static final String HEALTH_STATS_HEADER = "HEALTH STATS";

    private static final String ACCOUNTS_INFO_HEADER = "ACCOUNTS INFO";

    /**
     * Must match getLogFile(), which rebuilds the same cache/logs/debuglog.txt path.
     */
    private static final String LOG_FILE_NAME = "debuglog.txt";

    // Prevent instantiation
    private DebugLogWriter() {}

    /**
     * <p>Builds a file containing this device's device information, MDM configuration, and any buffered logs.
     * This may block the current thread.</p>
     *
     * @param context The current {@link Context}.
     * @return The disk-cached {@link File}; otherwise, {@code null}.
     */
    @Nullable
    public static File buildLogFile(@NonNull final Context context) {

        final ApplicationInjectionGraph objectGraph = ObjectGraphController.getObjectGraph();

        final String mdmConfig = objectGraph.mdmConfig().toString();
        final InputStream ringLoggerStream = objectGraph.ringLogger().readContents();

        File logFile = null;

        // With no ring log stream or an empty MDM configuration, nothing is written and null is
        // returned.
        if (ringLoggerStream != null && !TextUtils.isEmpty(mdmConfig)) {
            try {
                // Opening the builder truncates any earlier debuglog.txt.
                final LogFileBuilder logFileBuilder = new LogFileBuilder(context, LOG_FILE_NAME);

                try {
                    // Sections are written in this fixed order, with the raw debug log stream
                    // last. If any write throws, logFile stays null.
                    logFile = logFileBuilder
                            .appendHeader(DEVICE_INFO_HEADER)
                            .appendText(DeviceInfo.buildReport(context))
                            .appendText(mdmConfig)
                            .appendHeader(THREAD_INFO_HEADER)
                            .appendText(objectGraph.taskScheduler().dump())
                            .appendHeader(HEALTH_STATS_HEADER)
                            .appendText(HealthStatsInfo.getHealthStats(context))
                            .appendHeader(ACCOUNTS_INFO_HEADER)
                            .appendText(AccountsInfo.getAccountsInfo(context))
                            .appendHeader(DEBUG_LOGS_HEADER)
                            .appendStream(ringLoggerStream)
                            .getFile();
                } finally {
                    // Runs whether the writes succeed or fail.
                    IOUtils.closeQuietly(ringLoggerStream);
                    logFileBuilder.close();
                }
            } catch (IOException e) {
                // Only IOException is caught here. Other exceptions from the report builders reach
                // the caller.
                LogUtils.error(Logging.TAG, e, "Failed to get sharable file of ring logger");
            }
        }

        return logFile;
    }

    /**
     * Gets the disk-cached log {@link File}.
     *
     * @param context The current context.
     *
     * @return A {@link File} for sharing.
     */
    @NonNull
    public static File getLogFile(@NonNull final Context context) {
        // Only builds the path. The file may not exist if buildLogFile() has not yet succeeded.
        final File logsDirectory = new File(context.getCacheDir(), LogFileBuilder.LOGS_DIR_NAME);
        return new File(logsDirectory, LOG_FILE_NAME);
    }
}
