package app.calendar.availability

import java.util.Date

/**
 * A time slot (Graph's TimeSlot) as TimeRangeMapper builds it: start and end read in the start's
 * Windows time zone, and that zone's id.
 */
data class DateRange(
    val start: Date?,
    val end: Date?,
    val timeZone: String?
)
