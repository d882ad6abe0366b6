/*
 * Pairs an unparsed date-time string with a TimeZone, and either may be null.
 */
package app.calendar.availability

import java.util.TimeZone

data class DateTimeTimeZoneRM(
    val dateTime: String?,
    val timeZone: TimeZone?
)
