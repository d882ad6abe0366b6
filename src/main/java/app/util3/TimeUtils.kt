/*
 * Holds time constants and helpers that format instants as UTC ISO-8601 strings with milliseconds,
 * format the current local time with a numeric offset, and read wall-clock seconds or the
 * elapsed-realtime clock.
 */
package app.util3

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {
    const val ISO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    const val MILLIS_PER_SECOND = 1000L
    const val SECONDS_PER_MINUTE = 60L
    const val SECONDS_PER_HOUR = 3600L
    const val SECONDS_PER_DAY = 86400L
    const val MILLIS_PER_HOUR = 3600000L
    const val MILLIS_PER_DAY = 86400000L

    fun formatDateUtc(date: Date): String =
        SimpleDateFormat(ISO_DATE_FORMAT).apply {
            // The pattern's quoted Z is a literal, so the output matches that suffix only because
            // the zone is set to UTC here.
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(date)

    fun formatEpochMillis(epochMillis: Long): String =
        SimpleDateFormat(ISO_DATE_FORMAT).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(epochMillis)

    fun getElapsedRealtime(): Long = android.os.SystemClock.elapsedRealtime()

    fun getLocalTimestamp(): String {
        // An unquoted Z prints the local offset, such as +0200, instead of a literal letter.
        val format = "yyyy-MM-dd'T'HH:mm:ssZ"
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        return sdf.format(Date())
    }

    fun getTimestampInSeconds(): Long = System.currentTimeMillis() / MILLIS_PER_SECOND

    fun toSeconds(millis: Long): Long = millis / MILLIS_PER_SECOND
}
