package app.log

import com.lanrilor.contentsdk.logger.enums.LogLevel

/**
 * Turns one log call (level, thread id, source and message) into the line the log writers store.
 */
interface LogFormatter {
    fun format(logLevel: LogLevel, id: Long, source: String, message: String): String
}
