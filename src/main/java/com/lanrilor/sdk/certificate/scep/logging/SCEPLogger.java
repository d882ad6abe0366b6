/*
 * Declares the logging contract of the SCEP layer. It has five levels, named d, e, i, v and w, and
 * each level comes in five overloads: a plain message, a message with a Throwable, or a format
 * with one, two or any number of arguments. None has a default, so an implementation must supply
 * all twenty-five methods.
 */
package com.lanrilor.sdk.certificate.scep.logging;

/**
 * A sink for the SCEP layer's log lines; SCEPLog forwards each call to every registered logger.
 */
public interface SCEPLogger {

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);

    void d(String tag, String errorMessage, Throwable throwable);

    void e(String tag, String errorMessage, Throwable throwable);

    void i(String tag, String errorMessage, Throwable throwable);

    void v(String tag, String errorMessage, Throwable throwable);

    void w(String tag, String errorMessage, Throwable throwable);

    void d(String tag, String format, Object arg);

    void e(String tag, String format, Object arg);

    void i(String tag, String format, Object arg);

    void v(String tag, String format, Object arg);

    void w(String tag, String format, Object arg);

    /**
     * These fixed one- and two-argument forms sit beside the varargs forms. Java picks them over
     * the varargs form for a call with one or two arguments, so no array is built for that call.
     */
    void d(String tag, String format, Object arg1, Object arg2);

    void e(String tag, String format, Object arg1, Object arg2);

    void i(String tag, String format, Object arg1, Object arg2);

    void v(String tag, String format, Object arg1, Object arg2);

    void w(String tag, String format, Object arg1, Object arg2);

    void d(String tag, String format, Object... args);

    void e(String tag, String format, Object... args);

    void i(String tag, String format, Object... args);

    void v(String tag, String format, Object... args);

    void w(String tag, String format, Object... args);
}
