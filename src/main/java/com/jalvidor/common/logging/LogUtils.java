package com.jalvidor.common.logging;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import workspace.intelligence.CrashLogger;
import com.jalvidor.common.ui.DbInaccessibleExplanationDialogFragment;
import com.jalvidor.injection.ObjectGraphController;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Logging utility that writes to the ring logger and to logcat or the crash logger.
 *
 * IMPORTANT: formatting occurs after the isLoggable check passes. This means that
 * calls to logging methods should be made like so:
 *     LogUtils.i(TAG, "%s: %s", description, info);
 *              ^-- Good
 *     LogUtils.i(TAG, String.format("%s: %s", description, info));
 *              ^-- Bad
 *
 */
public class LogUtils {
    /**
     * The standard tag used for all logging.
     */
    @VisibleForTesting
    static final String logTag = Logging.tag;

    /**
     * Tags whose messages are sent to the crash logger instead of logcat.
     */
    private static final List<String> crashLoggedTags = new ArrayList<>();

    /**
     * Resolved once in the static initializer, so the object graph must exist before LogUtils is
     * first used.
     */
    @NonNull
    private static final CrashLogger crashLogger;

    /**
     * The timezone pattern to strip from time string
     */
    private static final Pattern timezonePattern = Pattern.compile("GMT([-+]\\d{4})$");

    /**
     * Force logging on, to override log-level settings.
     */
    @VisibleForTesting
    static boolean loggingForced;

    /**
     * Guarded by its own monitor. Forced logging stays on while any token remains in the set.
     */
    private static final Set<Object> enabledTokens = new HashSet<>();

    static {
        // Messages under these tags go to the crash logger instead of logcat. They still reach the
        // ring logger.
        crashLoggedTags.add(SDKErrorLogger.tag);
        crashLoggedTags.add(DbInaccessibleExplanationDialogFragment.LOG_TAG);
        crashLogger = ObjectGraphController.getObjectGraph().crashLogger();
    }

    /**
     * Returns true if <code>priority</code> is loggable.
     * @param priority the log priority
     * @return true if <code>priority</code> is loggable for this tag.
     */
    public static boolean isLoggable(int priority) {
        // INFO and above always pass. VERBOSE and DEBUG need forced logging or the system log
        // level for logTag, not for the caller's tag.
        return loggingForced || priority >= Log.INFO // always log higher priority
               || Log.isLoggable(logTag, priority);
    }

    /**
     * Forces logging on or off without a token.
     */
    public static void setLoggingEnabled(boolean enableLogging) {
        // With a null token, enabling records nothing. Disabling turns forcing off only when no
        // token is left in the set.
        setLoggingEnabled(enableLogging, null);
    }

    /**
     * Forces logging to be on for a particular token. This method can only make logs
     * more verbose, and cannot cause logging to be turned off. To disable this,
     * call with the {@code newLevel} set to {@code false} and the same token.
     * If multiple tokens have forced logging on, this method with {@code newLevel}
     * set to {@code false} and an unused token will not disable logging.
     *
     * @param newLevel Whether logging should be on.
     * @param token The token for this logging request.
     */
    public static void setLoggingEnabled(boolean newLevel, @Nullable Object token) {
        synchronized (enabledTokens) {
            if (newLevel) {
                loggingForced = true;
                if (token != null) {
                    enabledTokens.add(token);
                }
            } else {
                // Removing a token that was never added leaves the set unchanged, so other holders
                // keep logging forced.
                enabledTokens.remove(token);
                if (enabledTokens.isEmpty()) {
                    loggingForced = false;
                }
            }
        }
    }

    /**
     * All level wrappers defer formatting to logInternal, which formats only after isLoggable
     * passes.
     */
    public static void verbose(@NonNull String tag, @NonNull String format, @Nullable Object... extras) {
        LogUtils.logInternal(Log.VERBOSE, tag, format, extras);
    }

    public static void verbose(@NonNull String tag, @Nullable Throwable tr, @NonNull String format, @Nullable Object... extras) {
        LogUtils.logInternal(Log.VERBOSE, tag, tr, format, extras);
    }

    public static void debug(@NonNull String tag, @NonNull String format, @Nullable Object... extras) {
        LogUtils.logInternal(Log.DEBUG, tag, format, extras);
    }

    public static void debug(@NonNull String tag, @Nullable Throwable tr, @NonNull String format, @Nullable Object... extras) {
        LogUtils.logInternal(Log.DEBUG, tag, tr, format, extras);
    }

    public static void info(@NonNull String tag, @NonNull String format, @Nullable Object... extras) {
        LogUtils.logInternal(Log.INFO, tag, format, extras);
    }

    public static void info(@NonNull String tag, @Nullable Throwable tr, @NonNull String format, @Nullable Object... extras) {
        LogUtils.logInternal(Log.INFO, tag, tr, format, extras);
    }

    /** A message without a level of its own is logged at INFO, which always passes isLoggable. */
    public static void log(@NonNull String tag, @NonNull String format, @Nullable Object... extras) {
        LogUtils.logInternal(Log.INFO, tag, format, extras);
    }

    public static void warn(@NonNull String tag, @NonNull String format, @Nullable Object... extras) {
        LogUtils.logInternal(Log.WARN, tag, format, extras);
    }

    public static void warn(@NonNull String tag, @Nullable Throwable tr, @NonNull String format, @Nullable Object... extras) {
        LogUtils.logInternal(Log.WARN, tag, tr, format, extras);
    }

    public static void error(@NonNull String tag, @NonNull String format, @Nullable Object... extras) {
        LogUtils.logInternal(Log.ERROR, tag, format, extras);
    }

    public static void error(@NonNull String tag, @Nullable Throwable tr, @NonNull String format, @Nullable Object... extras) {
        LogUtils.logInternal(Log.ERROR, tag, tr, format, extras);
    }

    public static void wtf(@NonNull String tag, @NonNull String format, @Nullable Object... extras) {
        LogUtils.logInternal(Log.ASSERT, tag, format, extras);
    }

    public static void wtf(@NonNull String tag, @Nullable Throwable tr, @NonNull String format, @Nullable Object... extras) {
        LogUtils.logInternal(Log.ASSERT, tag, tr, format, extras);
    }

    /** The short names the older callers use for the level wrappers above. */
    public static void v(@NonNull String tag, @NonNull String format, @Nullable Object... extras) {
        verbose(tag, format, extras);
    }

    public static void v(@NonNull String tag, @Nullable Throwable tr, @NonNull String format, @Nullable Object... extras) {
        verbose(tag, tr, format, extras);
    }

    public static void d(@NonNull String tag, @NonNull String format, @Nullable Object... extras) {
        debug(tag, format, extras);
    }

    public static void d(@NonNull String tag, @Nullable Throwable tr, @NonNull String format, @Nullable Object... extras) {
        debug(tag, tr, format, extras);
    }

    public static void i(@NonNull String tag, @NonNull String format, @Nullable Object... extras) {
        info(tag, format, extras);
    }

    public static void i(@NonNull String tag, @Nullable Throwable tr, @NonNull String format, @Nullable Object... extras) {
        info(tag, tr, format, extras);
    }

    public static void w(@NonNull String tag, @NonNull String format, @Nullable Object... extras) {
        warn(tag, format, extras);
    }

    public static void w(@NonNull String tag, @Nullable Throwable tr, @NonNull String format, @Nullable Object... extras) {
        warn(tag, tr, format, extras);
    }

    public static void e(@NonNull String tag, @NonNull String format, @Nullable Object... extras) {
        error(tag, format, extras);
    }

    public static void e(@NonNull String tag, @Nullable Throwable tr, @NonNull String format, @Nullable Object... extras) {
        error(tag, tr, format, extras);
    }

    /**
     * WTF with a stack trace, written straight to logcat without going through the ring logger.
     *
     * @param tag The tag.
     * @param tr A throwable to attach to the log.
     * @param format The format string.
     * @param extras Any format string arguments.
     */
    static void wtfWithStackTrace(@NonNull String tag, @Nullable Throwable tr, @NonNull String format,
            @Nullable Object... extras) {
        // Used by RingLogger's own failure paths. Going through logInternal would write back into
        // the same failing ring logger.
        try {
            if (isLoggable(Log.ASSERT)) {
                String message = String.format(format, extras);
                message += '\n' + Log.getStackTraceString(tr); // Add the stack trace

                dispatchToLogcat(Log.ASSERT, tag, message);
            }
        } catch (Exception e) {
            // Ignore any exceptions that might occur during logging
        }
    }

    /**
     * Strips the timezone suffix of the form "GMT+XXXX" from <code>s</code>.
     * @param s the string to strip the timezone from
     * @return <code>s</code>, stripped of timezone
     */
    public static String stripTimezoneSuffix(String s) {
        if(!TextUtils.isEmpty(s)) {
            // Only a suffix at the end of the string is touched, and the offset digits are kept.
            // For example, "12:00 GMT-0800" becomes "12:00 -0800".
            return LogUtils.timezonePattern.matcher(s).replaceFirst("$1");
        } else {
            // Null and empty strings are returned unchanged.
            return s;
        }
    }

    private static void logInternal(int priority, @NonNull String tag, @NonNull String format, @Nullable Object... extras) {
        try {
            // Formatting happens only after this check, so suppressed levels skip the
            // String.format cost.
            if (isLoggable(priority)) {
                String message = String.format(format, extras);

                // Every loggable message goes to the ring logger, whatever its tag.
                ringLogger().logMessage(message);

                // Crash-logged tags never reach logcat from this path.
                if (crashLoggedTags.contains(tag)) {
                    crashLogger.logBreadcrumbAndRecord(priority, tag, message);
                } else {
                    dispatchToLogcat(priority, tag, message);
                }
            }
        } catch (Exception e) {
            // Ignore any exceptions that might occur during logging
        }
    }

    private static void logInternal(int priority, @NonNull String tag, @Nullable Throwable tr, @NonNull String format, @Nullable Object... extras) {
        try {
            if (isLoggable(priority)) {
                // A null tr adds an empty description, so the message just ends with a newline.
                String message = String.format(format, extras) + '\n' + describeThrowable(tr);

                ringLogger().logMessage(message);

                if (crashLoggedTags.contains(tag)) {
                    crashLogger.logBreadcrumbAndRecord(priority, tag, message);
                } else {
                    dispatchToLogcat(priority, tag, message);
                }
            }
        } catch (Exception e) {
            // Ignore any exceptions that might occur during logging.
            Log.d(LogUtils.logTag, "Error logging info " + describeThrowable(e));
        }
    }

    @NonNull
    private static String describeThrowable(@Nullable Throwable tr) {
        String message = "";
        if (tr != null) {
            // UnknownHostException gets only its message; other throwables get a full stack trace.
            if (tr instanceof UnknownHostException) {
                // Only the message is logged for unknown hosts
                message = tr.getMessage();
            } else {
                message = Log.getStackTraceString(tr);
            }
        }
        return message;
    }

    private static void dispatchToLogcat(int priority, @NonNull String tag, @NonNull String message) {
        // Priorities outside VERBOSE through ASSERT are dropped without output.
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, message);
                break;
            case Log.DEBUG:
                Log.d(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            case Log.ASSERT:
                // Each ASSERT dispatched here also creates an exception in the crash logger.
                Log.wtf(tag, message);
                // Also report the wtf to the crash logger
                crashLogger.logHandledException(new Exception("WTF " + message));
                break;
        }
    }

    /**
     * Escapes every % that has no % next to it as %%.
     *
     * @param s the string to escape
     * @return the escaped string
     */
    @NonNull
    @VisibleForTesting
    static String escapeFormat(@NonNull String s) {
        // For example, "50% done" becomes "50%% done". "100%% sure" and "%%%" stay unchanged,
        // because each of their % signs has a neighbour.
        return singlePercentPattern.matcher(s).replaceAll("%%");
    }

    /**
     * Match all % with no % before or after it
     */
    private static final Pattern singlePercentPattern = Pattern.compile("(?<!%)%(?!%)");

    /**
     * Return our disk ring logger.
     *
     * @return Our disk ring logger.
     */
    @NonNull
    private static RingLogger ringLogger() {
        // Looked up on every call; it is not cached like crashLogger.
        return ObjectGraphController.getObjectGraph().ringLogger();
    }
}
