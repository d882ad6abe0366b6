/*
 * Carries one log event; logString recomputes a timestamped line on each read, while messageString
 * keeps only the message and context.
 */
package app.logging7

import com.lanrilor.act.telemetry.logging.LogLevel

open class LogEntry(
        val level: LogLevel,
        val functionalDomain: LogDomain,
        val message: String,
        val context: LogContext? = null) {

    internal open val logString: String
        get() = formatWithTimestamp(level, functionalDomain, message, context)

    internal open val messageString: String
        get() = formatMessage(message, context)
}
