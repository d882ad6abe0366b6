package app.calendar.event

import android.content.Context
import com.jalvidor.email.R

/**
 * Labels of a reminder's lead time, as the reminder rows show them ("15 minutes", "2 hours").
 */
object TimeFormatter {

    private const val MINUTES_PER_HOUR = 60
    private const val MINUTES_PER_DAY = 24 * MINUTES_PER_HOUR
    private const val MINUTES_PER_WEEK = 7 * MINUTES_PER_DAY

    /**
     * The count and unit of [minutes] in the largest unit that divides it evenly (weeks, days,
     * hours, else minutes), with the reminder_* plurals. [show24h] is the caller's clock setting;
     * a lead time holds no time of day, so the label is the same either way.
     */
    @JvmStatic
    fun formatLabel(context: Context, minutes: Int, show24h: Boolean): String {
        val (count, plural) = when {
            minutes != 0 && minutes % MINUTES_PER_WEEK == 0 -> minutes / MINUTES_PER_WEEK to R.plurals.reminder_weeks
            minutes != 0 && minutes % MINUTES_PER_DAY == 0 -> minutes / MINUTES_PER_DAY to R.plurals.reminder_days
            minutes != 0 && minutes % MINUTES_PER_HOUR == 0 -> minutes / MINUTES_PER_HOUR to R.plurals.reminder_hours
            else -> minutes to R.plurals.reminder_minutes
        }
        return count.toString() + " " + context.resources.getQuantityString(plural, count)
    }

    /**
     * The index of [value] in [values], or 0 (the first entry) when it is not listed, so that the
     * parallel label array can always be read at the result.
     */
    @JvmStatic
    fun findIndex(values: List<Int>, value: Int): Int {
        val index = values.indexOf(value)
        return if (index == -1) 0 else index
    }
}
