package app.logging6

import app.audit.LogConfig

/**
 * Decides which log lines an appender writes.
 */
interface LogFilter {

    /** Whether a line of the given priority, tag, message and throwable is written. */
    fun isLoggable(priority: Int, tag: String, msg: String, throwable: Throwable?): Boolean

    /**
     * The same decision for a line that carries its log configuration. Filters that do not look at
     * the configuration decide as [isLoggable] without it.
     */
    fun isLoggable(priority: Int, tag: String, msg: String, throwable: Throwable?, config: LogConfig): Boolean =
        isLoggable(priority, tag, msg, throwable)
}
