package app.logging6

import app.audit.LogConfig

/**
 * Turns a log line into the entry that an appender's store writes. Each step falls back on the
 * one below it: [format] (what [FilteringLogger] calls) on [formatLine], which takes the line's
 * [LogConfig], on [format3], the plain line, on [logFormat]. A template overrides the step its
 * entries need.
 */
interface LogTemplate<T> {

    /** The throwable's stack trace as text. */
    fun throwableToString(it: Throwable?): String

    /** The short name of a log level. */
    fun levelName(level: Int): String

    fun logFormat(logLevel: Int, tag: String, msg: String, throwable: Throwable?): T

    fun format3(level: Int, tag: String, message: String, throwable: Throwable?): T =
        logFormat(level, tag, message, throwable)

    fun formatLine(priority: Int, tag: String, msg: String, tr: Throwable?, logConfig: LogConfig): T =
        format3(priority, tag, msg, tr)

    fun format(level: Int, tag: String, msg: String, e: Throwable?, logConfig: LogConfig): T =
        formatLine(level, tag, msg, e, logConfig)
}
