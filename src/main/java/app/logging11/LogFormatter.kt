/*
 * Builds one newline-terminated log line from a level and a message: a UTC timestamp, the level's
 * display name from string resources, the process id, the calling thread's name and the text. The
 * timestamp comes from a per-thread formatter, so several threads can format lines at once.
 */
package app.logging11

import android.content.Context
import android.os.Process
import com.jalvidor.email.R
import android.util.Log.ASSERT
import android.util.Log.DEBUG
import android.util.Log.ERROR
import android.util.Log.INFO
import android.util.Log.VERBOSE
import android.util.Log.WARN
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class LogFormatter(
    private val appContext : Context
) {
    fun format(level: Int, msg: String): String {
        // The pid is left-aligned in at least 5 columns and the thread name in at least 30, and
        // longer values are not cut; pid 812 on thread "main" gives "[812  -main" and then 26
        // spaces before "]".
        return String.format(Locale.US, "%s %s [%-5d-%-30s] - %s\n",
            dateFormat.get()?.format(Date()),
            levelName(level),
            Process.myPid(),
            Thread.currentThread().name,
            msg)
    }

    fun levelName(level: Int): String {
        return when (level) {
            VERBOSE -> appContext.getString(R.string.verbose)
            DEBUG -> appContext.getString(R.string.debug)
            INFO -> appContext.getString(R.string.info)
            WARN -> appContext.getString(R.string.warn)
            ERROR -> appContext.getString(R.string.error)
            ASSERT -> appContext.getString(R.string.wtf)
            else -> "UNKNOWN"
        }
    }

    companion object {
        /**
         * Each thread gets its own SimpleDateFormat on first get, because SimpleDateFormat keeps
         * mutable state while it formats.
         */
        val dateFormat: ThreadLocal<SimpleDateFormat> = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
            }
        }
    }
}
