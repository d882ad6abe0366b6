/*
 * Start and end kept as strings, alongside a time zone.
 */
package app.calendar.request

import java.util.TimeZone

data class ProposedNewTimeDM(
    val startDateTime: String,
    val endDateTime: String,
    val timeZone: TimeZone,
)
