/*
 * Formats one rolling-log line at construction as timestamp-level-message followed by CRLF,
 * appending the stack trace for a throwable; PersistLogTask writes getEntry() verbatim.
 */
package com.lanrilor.log.rollinglogs;

import android.util.Log;
import android.util.SparseArray;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A single formatted line for the rolling log file
 */
public class RollingLogEntry {
    private static final String LINE_FORMAT = "%s-%s-%s\r\n";
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("[MM/dd/yy HH:mm:ss]");
    private long lastSecond;
    private String cachedTime;
    /**
     * Maps android.util.Log priorities to one-letter codes; an unmapped priority such as
     * Log.ASSERT prints as null.
     */
    private SparseArray levelNames = new SparseArray();
    String entry = "";
    {
        levelNames.put(Log.DEBUG, "D");
        levelNames.put(Log.INFO, "I");
        levelNames.put(Log.ERROR, "E");
        levelNames.put(Log.WARN, "W");
        levelNames.put(Log.VERBOSE, "V");
    }

    public RollingLogEntry(String message, int priority, Throwable throwable) {
        entry = format(message, priority, throwable);
    }

    public String getEntry(){
        return entry;
    }

    public String format(String message, int priority, Throwable throwable){
        if(throwable != null)
        {
            // The stack trace follows the message after a newline, inside the same line format.
            return String.format(LINE_FORMAT, currentTimestamp(), levelNames.get(priority),
                    message + "\n" + Log.getStackTraceString(throwable));
        }
        return String.format(LINE_FORMAT, currentTimestamp(), levelNames.get(priority), message);
    }
    private String currentTimestamp() {
        long currentSecond = System.currentTimeMillis() / 1000;
        // The formatted time is reused while the epoch second is unchanged; since each entry is a
        // new object, the cache starts empty for every entry.
        if (currentSecond != lastSecond) {
            cachedTime = timeFormat.format(new Date());
            lastSecond = currentSecond;
        }
        return cachedTime;
    }
}
