/*
 * Pairs a date-time string with a TimeZone; either may be null.
 */
package app.calendar.model

import java.util.TimeZone

data class DateTimeTimeZoneDM(
    val dateTime: String?,
    val timeZone: TimeZone?
)
