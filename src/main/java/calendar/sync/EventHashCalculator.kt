package calendar.sync

import android.content.ContentValues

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
}
