package app.logging6

import app.audit.LogConfig

/**
 * A destination of the library logger's lines (logcat, rolling files, audit files). The logger
 * hands each line to every registered appender that is thread safe.
 */
interface LogAppender {

    /** A name that tells the appender apart in the logs. */
    val name: String

    /** Whether the appender may be called from any thread; others get no lines. */
    val isThreadSafe: Boolean

    fun log(level: Int, tag: String, msg: String, e: Throwable?)

    fun logWithConfig(level: Int, tag: String, msg: String, e: Throwable?, logConfig: LogConfig)

    /** Called when the logger's level changes, with a filter for the new level. */
    fun updateFilter(updatedFilter: LogFilter)
}
