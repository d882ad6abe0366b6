/*
 * Each method hands its arguments unchanged to the Logger method of the same level, so a line
 * logged here and one logged through Logger look alike in logcat; the class keeps no state and its
 * calls need no order.
 */
package util;

/**
 * Logcat lines of the SDK's older classes: a tag and a message, an optional cause; a message alone
 * goes under the SDK's own tag.
 */
public final class Log2 {

    /**
     * Tag of the tagless debug, info and both tagless error overloads; verbose and warn always
     * take a tag.
     */
    public static final String DEFAULT_TAG = "LanriLorSDK";

    /**
     * No instances: only the static methods are used.
     */
    private Log2() {
    }

    public static void verbose(String tag, String message) {
        Logger.verbose(tag, message);
    }

    public static void debug(String message) {
        Logger.debug(DEFAULT_TAG, message);
    }

    public static void debug(String tag, String message) {
        Logger.debug(tag, message);
    }

    public static void info(String message) {
        Logger.info(DEFAULT_TAG, message);
    }

    public static void info(String tag, String message) {
        Logger.info(tag, message);
    }

    public static void warn(String tag, String message) {
        Logger.warn(tag, message);
    }

    public static void warn(String tag, String message, Throwable cause) {
        Logger.warn(tag, message, cause);
    }

    /**
     * Writes the same line as the three-argument warn.
     */
    public static void warnWithCause(String tag, String message, Throwable cause) {
        Logger.warn(tag, message, cause);
    }

    public static void error(String message) {
        Logger.error(DEFAULT_TAG, message);
    }

    public static void error(String message, Throwable cause) {
        Logger.error(DEFAULT_TAG, message, cause);
    }

    public static void error(String tag, String message) {
        Logger.error(tag, message);
    }

    public static void error(String tag, String message, Throwable cause) {
        Logger.error(tag, message, cause);
    }
}
