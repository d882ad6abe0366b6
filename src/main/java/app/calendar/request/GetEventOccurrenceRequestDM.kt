/*
 * Selects one occurrence by parent event id plus its original instance time; compared by value.
 */
package app.calendar.request

import java.util.Date
import java.util.TimeZone

data class GetEventOccurrenceRequestDM(
    val accountEmail: String,
    val calendarOwnerEmail: String,
    val parentEventId: String,
    val originalInstanceTime: Date,
    val timeZone: TimeZone,
    val idOnly: Boolean = false,
)
