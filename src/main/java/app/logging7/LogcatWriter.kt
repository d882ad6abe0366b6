/*
 * Sends log messages to Android logcat, using the domain string as the tag.
 */
package app.logging7

import android.util.Log
import com.lanrilor.act.telemetry.logging.LogLevel

class LogcatWriter : LogEngine.LogWriter {
    override fun write(
        level: LogLevel,
        functionalDomain: LogDomain,
        message: String,
    ) {
        // Offsets the ordinal from Log.VERBOSE (2), so ordinal 0 maps to VERBOSE, ordinal 1 to
        // DEBUG.
        val priority = level.ordinal + Log.VERBOSE
        Log.println(priority, functionalDomain.domain, message)
    }
}
