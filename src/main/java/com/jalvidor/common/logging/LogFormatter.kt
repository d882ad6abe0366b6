/*
 * Formats one log line from a priority and a message, adding a UTC timestamp, a localized level
 * name, the process ID and the current thread name.
 */
package com.jalvidor.common.logging

import android.content.Context
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.jalvidor.email.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class LogFormatter(private val appContext: Context) {
    fun formatLogLine(priority: Int, msg: String): String {
        // The %-5d and %-30s left-align and pad: PID 123 on thread "main" gives "[123  -main"
        // followed by 26 spaces, then "]". Longer values are not truncated.
        return String.format(
            Locale.US,
            "%s %s [%-5d-%-30s] - %s\n",
            dateFormatHolder.get()?.format(Date()),
            getLevelName(priority),
            android.os.Process.myPid(),
            Thread.currentThread().name,
            msg
        )
    }

    fun getLevelName(priority: Int): String {
        return when (priority) {
            // Level names come from string resources, so their text follows the app's resources;
            // unrecognized priorities fall back to "UNKNOWN".
            Log.VERBOSE -> appContext.getString(R.string.log_level_verbose)
            Log.DEBUG -> appContext.getString(R.string.log_level_debug)
            Log.INFO -> appContext.getString(R.string.log_level_info)
            Log.WARN -> appContext.getString(R.string.log_level_warn)
            Log.ERROR -> appContext.getString(R.string.log_level_error)
            Log.ASSERT -> appContext.getString(R.string.log_level_assert)
            else -> "UNKNOWN"
        }
    }

    companion object {
        @VisibleForTesting
        val dateFormatHolder: ThreadLocal<SimpleDateFormat> = object : ThreadLocal<SimpleDateFormat>() {
            protected override fun initialValue(): SimpleDateFormat {
                // The trailing 'Z' is a literal character; it is accurate only because the time
                // zone is set to UTC on the next line.
                val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                return format
            }
        }

    }
}
