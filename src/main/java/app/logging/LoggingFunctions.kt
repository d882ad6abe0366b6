package app.logging

import logging.Logger

/** Logs an error with its throwable; [format] takes [args] as String.format does. */
fun errorWithThrowable(tag: String?, t: Throwable?, format: String?, vararg args: Any?) =
    Logger.errorWithThrowable(tag, t, format, *args)

/** Logs a warning with its throwable; [format] takes [args] as String.format does. */
fun warnWithThrowable(tag: String?, t: Throwable?, format: String?, vararg args: Any?) =
    Logger.warnWithThrowable(tag, t, format, *args)
