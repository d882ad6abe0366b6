/*
 * Pairs a date-time string with a java.util.TimeZone, and either one may be null.
 */
package app.availability

import java.util.TimeZone

data class DateTimeTimeZoneTORTERO(
    val dateTime: String?,
    val timeZone: TimeZone?
)
