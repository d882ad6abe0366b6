package app.logging7

import com.lanrilor.act.telemetry.logging.LogLevel

/**
 * Decides which messages Logger2 hands to its engine; a message is logged only when every added
 * filter allows it.
 */
interface LogFilter {

    fun allows(level: LogLevel, domain: LogDomain, context: LogContext?): Boolean

    fun allowsEntry(entry: LogEntry): Boolean
}
