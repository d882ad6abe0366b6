/*
 * Static logging front end. Every call is passed, at the same level and with the same tag and
 * arguments, to each logger returned by SCEPLoggerRegistry.getRegisteredLoggers(). Output
 * therefore depends entirely on what has been registered, and nothing is written when the registry
 * is empty. Methods come in five shapes, each at levels d, e, i, v and w: plain message, message
 * with throwable, format with one argument, format with two, and format with varargs. Formatting
 * and filtering are left to the loggers.
 */
package com.lanrilor.sdk.certificate.scep.logging;

import androidx.annotation.Keep;

@Keep
public class SCEPLog {

    private static final String SCEP_LOG_PREFIX = "SCEPLog_";
    /**
     * Constant false, so tags reach loggers unchanged. If set to true, tag "SCEPEnrollmentHelper"
     * would become "SCEPLog_SCEPEnrollmentHelper".
     */
    private static final boolean prefixSCEPTag = false;

    /**
     * The registry is queried again on each call, so the receivers are whatever it returns at that
     * moment.
     */
    public static void d(String tag, String msg) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.d(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, msg);
        }
    }

    /**
     * Same fan-out as d, but calls each logger's e method; the SDK's failure paths log through
     * here.
     */
    public static void e(String tag, String msg) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.e(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.i(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.v(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.w(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, msg);
        }
    }


    /**
     * When the third argument is a Throwable, this overload wins over the one-argument format
     * form, because Throwable is more specific than Object. The logger gets the throwable itself
     * rather than a format argument.
     */
    public static void d(String tag, String errorMessage, Throwable throwable) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.d(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, errorMessage, throwable);
        }
    }

    public static void e(String tag, String errorMessage, Throwable throwable) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.e(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, errorMessage, throwable);
        }
    }

    public static void i(String tag, String errorMessage, Throwable throwable) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.i(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, errorMessage, throwable);
        }
    }

    public static void v(String tag, String errorMessage, Throwable throwable) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.v(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, errorMessage, throwable);
        }
    }

    public static void w(String tag, String errorMessage, Throwable throwable) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.w(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, errorMessage, throwable);
        }
    }

    /**
     * With one argument that is not a Throwable, Java picks this fixed-arity form before the
     * varargs one, so no array is built. The string goes on as a format, with arg for the logger
     * to fill in.
     */
    public static void d(String tag, String format, Object arg) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.d(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, format, arg);
        }
    }

    public static void e(String tag, String format, Object arg) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.e(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, format, arg);
        }
    }

    public static void i(String tag, String format, Object arg) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.i(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, format, arg);
        }
    }

    public static void v(String tag, String format, Object arg) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.v(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, format, arg);
        }
    }

    public static void w(String tag, String format, Object arg) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.w(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, format, arg);
        }
    }

    /**
     * Two arguments also bind here rather than to varargs. For example, d(tag, "%s=%s", k, v)
     * reaches logger.d with k and v as separate arguments.
     */
    public static void d(String tag, String format, Object arg1, Object arg2) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.d(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, format, arg1, arg2);
        }
    }

    public static void e(String tag, String format, Object arg1, Object arg2) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.e(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, format, arg1, arg2);
        }
    }

    public static void i(String tag, String format, Object arg1, Object arg2) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.i(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, format, arg1, arg2);
        }
    }

    public static void v(String tag, String format, Object arg1, Object arg2) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.v(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, format, arg1, arg2);
        }
    }

    public static void w(String tag, String format, Object arg1, Object arg2) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.w(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, format, arg1, arg2);
        }
    }


    /**
     * Three or more arguments, or an explicit Object[], reach this form. The array goes on whole
     * to the logger's varargs method.
     */
    public static void d(String tag, String format, Object... args) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.d(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, format, args);
        }
    }

    public static void e(String tag, String format, Object... args) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.e(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, format, args);
        }
    }

    public static void i(String tag, String format, Object... args) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.i(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, format, args);
        }
    }

    public static void v(String tag, String format, Object... args) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.v(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, format, args);
        }
    }

    /**
     * Like every method here, it does nothing beyond the loop, so an exception thrown by one
     * logger stops delivery to the loggers after it.
     */
    public static void w(String tag, String format, Object... args) {
        for (SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers()) {
            logger.w(prefixSCEPTag ? SCEPLog.SCEP_LOG_PREFIX + tag : tag, format, args);
        }
    }

}
