/*
 * Wraps android.util.Log with one global tag and a minimum level held in static fields, so setTag
 * and setLevel affect every later call from any caller. Each level method returns early when
 * isLoggable rejects its priority and replaces a null message with the text null before writing.
 */
package tunnel.core;

import android.content.Intent;
import android.util.Log;

public class TunnelLog {
    public static final String SEPARATOR = "-----";
    /**
     * Compared against the android.util.Log priority constants; 2 equals Log.VERBOSE, so by
     * default every level is written. Example: after setLevel(Log.INFO), debug and verbose calls
     * are dropped while info, warn and error still log.
     */
    public static int level = 2;
    public static String tag = "TunnelSdk";

    /**
     * Logs nothing; it only throws an unchecked exception carrying the message.
     */
    public static void fail(String message) {
        throw new RuntimeException(message);
    }

    public static void debug(String message) {
        if (!isLoggable(Log.DEBUG)) {
            return;
        }
        if (message == null) {
            message = "null";
        }
        Log.d(TunnelLog.getTag(), message);
    }

    public static void debug(String message, Throwable th) {
        if (!isLoggable(Log.DEBUG)) {
            return;
        }
        if (message == null) {
            message = "null";
        }
        Log.d(getTag(), message, th);
    }

    public static void error(String message) {
        if (!isLoggable(Log.ERROR)) {
            return;
        }
        if (message == null) {
            message = "null";
        }
        Log.e(getTag(), message);
    }

    public static void error(String message, Throwable th) {
        if (!isLoggable(Log.ERROR)) {
            return;
        }
        if (message == null) {
            message = "null";
        }
        Log.e(getTag(), message, th);
    }

    public static void enter(String str) {
        // Goes through debug, so it is dropped below the debug level; the output reads like -----
        // name  entered. with two spaces, because the third argument already starts with one.
        debug(String.format("%s %s %s", "-----", str, " entered."));
    }

    public static void exit(String str) {
        debug(String.format("%s %s %s", "-----", str, " exited."));
    }

    public static String getTag() {
        return tag;
    }

    public static void info(String message) {
        if (!isLoggable(Log.INFO)) {
            return;
        }
        if (message == null) {
            message = "null";
        }
        Log.i(getTag(), message);
    }

    public static void info(String message, Throwable th) {
        if (!isLoggable(Log.INFO)) {
            return;
        }
        if (message == null) {
            message = "null";
        }
        Log.i(getTag(), message, th);
    }

    public static boolean isDebugEnabled() {
        return isLoggable(Log.DEBUG);
    }

    public static void logIntent(Intent intent) {
        // The throwaway exception is created only to capture the current call stack as text and is
        // never thrown; each extra is then logged with its key, value and value class name.
        debug("intent with action: " + intent.getAction() + " at " +
                Log.getStackTraceString(new Exception("dummy exception")));
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                debug(String.format("intent extra %s %s (%s)", key, value.toString(),
                        value.getClass().getName()));
            }
        }
    }

    public static void logStackTrace(String message) {
        debug(message + " : " + Log.getStackTraceString(new Exception("dummy exception")));
    }

    public static void setLevel(int level) {
        TunnelLog.level = level;
    }

    public static void setTag(String str) {
        tag = str;
    }

    public static boolean isLoggable(int type) {
        // Higher Log constants mean more severe, so a message passes when its priority is at or
        // above the configured level.
        return type >= level;
    }

    public static void verbose(String msg) {
        if (!isLoggable(Log.VERBOSE)) {
            return;
        }
        if (msg == null) {
            msg = "null";
        }
        Log.v(getTag(), msg);
    }

    public static void verbose(String msg, Throwable t) {
        if (!isLoggable(Log.VERBOSE)) {
            return;
        }
        if (msg == null) {
            msg = "null";
        }
        Log.v(getTag(), msg, t);
    }

    public static void warn(String msg) {
        if (!isLoggable(Log.WARN)) {
            return;
        }
        if (msg == null) {
            msg = "null";
        }
        Log.w(getTag(), msg);
    }

    public static void warn(String msg, Throwable t) {
        if (!isLoggable(Log.WARN)) {
            return;
        }
        if (msg == null) {
            msg = "null";
        }
        Log.w(getTag(), msg, t);
    }
}
