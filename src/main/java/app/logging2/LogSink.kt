package app.logging2

import com.lanrilor.contentsdk.logger.enums.LogLevel

/**
 * A destination of the content library's formatted log lines (LogcatWriter writes them to Logcat).
 */
interface LogSink {
    fun log(formattedLogs: String, logLevel: LogLevel, e: Throwable?)
}
