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
}
