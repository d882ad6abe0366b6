/*
 * Holds start and end date-time strings, kept unparsed, alongside a time zone.
 */
package app.calendar.request2

import java.util.TimeZone

data class ProposedNewTimeRequestRM(
    val startDateTime: String,
    val endDateTime: String,
    val timeZone: TimeZone
)
