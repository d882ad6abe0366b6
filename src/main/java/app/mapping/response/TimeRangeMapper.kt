/*
 * Converts a Graph time slot into a DateRange, returning null when the start has no time zone;
 * both ends are parsed in the start's zone and either may be null.
 */
package app.mapping.response

import app.calendar.availability.DateRange
import graphutils.parseDateInZone
import com.microsoft.graph.models.TimeSlot as DateRangeNtw

fun DateRangeNtw.toDateRange(): DateRange? {
    val startTimeZone = this.start?.timeZone ?: return null

    val startDateTime =
        this.start?.dateTime?.parseDateInZone(startTimeZone)
    val endDateTime = this.end?.dateTime?.parseDateInZone(startTimeZone)

    val timeZone = this.start?.timeZone

    return DateRange(startDateTime, endDateTime, timeZone)
}
