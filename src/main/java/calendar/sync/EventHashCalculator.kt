package calendar.sync

import android.content.ContentValues
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Helpers of the calendar sync over the values of calendar provider entities.
 */
object EventHashCalculator {

    /**
     * Reads a flag column of an event's values (HAS_ALARM, ALL_DAY ...): the provider stores them as
     * 0/1 integers, which ContentValues reads as a Boolean (any non-zero number is true). A column
     * that is missing or null counts as false.
     */
    @JvmStatic
    fun getBooleanValue(values: ContentValues, key: String): Boolean = values.getAsBoolean(key) ?: false

    /**
     * The hash of an event's values that the sync stores as its "eventHash" extended property: over
     * each column and its value, in column order, so the same values always give the same hash.
     */
    @JvmStatic
    fun computeHash(values: ContentValues): Int = values.keySet().sorted().map { "$it=${values.get(it)}" }.hashCode()

    /**
     * A time in milliseconds as the EAS requests write date-times (ISO 8601 in UTC, e.g.
     * 2024-01-31T09:30:00.000Z), as EasProtocol.UTC_DATE_FORMAT writes them.
     */
    @JvmStatic
    fun formatDateTimeToRFC8601(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(millis))
}
