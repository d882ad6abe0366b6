package app.logging

import com.lanrilor.contentsdk.logger.enums.LogLevel

/**
 * What Logger hands its formatted lines to: LogWriter passes them on to the sinks the settings
 * enable; reset() clears what the file sink holds.
 */
interface LogWriterContract {
    fun write(formattedLogs: String, logLevel: LogLevel, t: Throwable?)

    fun reset()
}
