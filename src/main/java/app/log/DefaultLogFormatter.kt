/*
 * Builds one log line per call. Each line holds a UTC timestamp, a one-letter level code, the
 * bracketed id and the bracketed source, then the message. The parts are separated by single
 * spaces, and the line ends with the platform line separator.
 */
package app.log

import com.lanrilor.contentsdk.logger.enums.LogLevel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DefaultLogFormatter : LogFormatter {

    val separator = " "

    override fun format(logLevel: LogLevel, id: Long, source: String, message: String): String {
        val stringBuilder = StringBuilder()
        // For ERROR, id 42, source Net and message timeout, the result is the timestamp followed
        // by "E [42] [Net] timeout" and a line separator.
        stringBuilder
            .append(currentTimestamp())
            .append(separator)
            .append(levelCode(logLevel))
            .append(separator)
            .append(formatId(id))
            .append(separator)
            .append(formatSource(source))
            .append(separator)
            .append(message)
            .append(System.lineSeparator())
        return stringBuilder.toString()
    }

    fun formatSource(source: String): String = "[$source]"

    /**
     * A new SimpleDateFormat is built on each call, and its zone is set to UTC so that the literal
     * Z suffix matches the printed time.
     */
    private fun currentTimestamp(): String =
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    private fun formatId(id: Long): String = "[$id]"

    /**
     * Any level not mapped here throws UnsupportedOperationException, which propagates out of
     * format.
     */
    private fun levelCode(level: LogLevel): String = when (level) {
        LogLevel.ERROR -> "E"
        LogLevel.FATAL -> "F"
        LogLevel.DEBUG -> "D"
        LogLevel.INFO -> "I"
        LogLevel.WARN -> "W"
        else -> throw UnsupportedOperationException("No such log level")
    }
}
