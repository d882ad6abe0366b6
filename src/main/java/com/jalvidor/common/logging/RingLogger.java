/*
 * Keeps a timestamped text log on local disk in a file-backed circular buffer capped at 150 KB.
 * The constructor only sets the buffer up; open() opens it. Each write formats one line with the
 * time, process id and thread name before handing it to the buffer. readContents returns a stream
 * over what was written. Any failure is caught and reported through LogUtils.wtfWithStackTrace.
 * That call writes straight to logcat, so a failing ring logger is never called again while it
 * reports its own error.
 */
package com.jalvidor.common.logging;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.jalvidor.emailcommon.FileBackedCircularByteBuffer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Rolling buffer of timestamped log messages, stored on local disk.
 */
public class RingLogger implements Loggable {
    /**
     * The maximum size of the file, in bytes.
     */
    private static final int maxBytes = 150 * 1024;

    /**
     * The backing file.
     */
    private static final String fileName = "ring_log";

    private final FileBackedCircularByteBuffer buffer;

    /**
     * A per-thread date format holder, since SimpleDateFormat is not thread safe.
     */
    private final ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<SimpleDateFormat>() {
        // Runs the first time a given thread calls get(), so each thread builds its own formatter
        // once and then reuses it.
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }

        protected SimpleDateFormat createDateFormat() {
            // Locale.US keeps the digits ASCII whatever the device locale is; the pattern gives
            // month, day, two-digit year and time down to milliseconds.
            return new SimpleDateFormat("MM/dd/yy HH:mm:ss.SSS", Locale.US);
        }
    };

    public RingLogger(@NonNull Context ctx) {
        buffer = new FileBackedCircularByteBuffer(ctx, fileName, maxBytes);
    }

    public void open() {
        // FileNotFoundException extends IOException, so it has to be caught first to get its own
        // message. The final Exception catch means open() never throws to its caller.
        try {
            buffer.open();
        } catch (FileNotFoundException e) {
            LogUtils.wtfWithStackTrace(LogTag.getLogTag(), e, "Unable to create or open ring logger backing file");
        } catch (IOException e) {
            LogUtils.wtfWithStackTrace(LogTag.getLogTag(), e, "Unable to memory map ring logger backing file");
        } catch (Exception e) {
            LogUtils.wtfWithStackTrace(LogTag.getLogTag(), e, "Generic error initializing ring logger");
        }
    }

    /**
     * Log a message, followed by the stack trace of the throwable if there is one.
     *
     * @param format The message.
     * @param tr The throwable.
     */
    public void logWithThrowable(@NonNull String format, @Nullable Throwable tr) {
        try {
            String thresholdMsg;
            if (tr != null) {
                thresholdMsg = format + '\n' + Log.getStackTraceString(tr); // Add the stack trace
            } else {
                thresholdMsg = format;
            }

            // %5d right-aligns the pid in five columns, so pid 812 becomes "  812". %30s pads the
            // thread name to 30 columns but does not cut longer names, so columns line up only for
            // short names.
            final String toWrite = String.format(
                    Locale.US,
                    "(%s) %5d %30s %s\n",
                    dateFormatHolder.get().format(new Date()), android.os.Process.myPid(),
                    Thread.currentThread().getName(), thresholdMsg);

            buffer.write(toWrite);
        } catch (Exception ohWell) {
            // Using LogUtils.error here would go through logInternal back into the ring logger,
            // which could fail the same way again.
            LogUtils.wtfWithStackTrace(LogTag.getLogTag(), ohWell, "Error logging message to ring logger");
        }
    }

    @Override
    public void logMessage(@NonNull String format) {
        this.logWithThrowable(format, null);
    }

    @Override
    public void logWithTag(@NonNull String tag, @NonNull String format) {
        try {
            // Same layout as logWithThrowable, with the tag placed beside the timestamp inside the
            // parentheses and no stack trace.
            final String toWrite = String.format(
                    Locale.US,
                    "(%s | %s) %5d %30s %s\n",
                    dateFormatHolder.get().format(new Date()), tag, android.os.Process.myPid(),
                    Thread.currentThread().getName(), format);

            buffer.write(toWrite);
        } catch (Exception ohWell) {
            LogUtils.wtfWithStackTrace(LogTag.getLogTag(), ohWell, "Error logging message to ring logger");
        }
    }

    @Nullable
    public InputStream readContents() {
        // Stays null if opening the stream fails, so callers must check for null and close any
        // stream they get.
        InputStream contents = null;

        try {
            contents = buffer.openInputStream();
        } catch (Exception ohWell) {
            LogUtils.wtfWithStackTrace(LogTag.getLogTag(), ohWell, "Unable to read ring logger contents");
        }

        return contents;
    }
}
