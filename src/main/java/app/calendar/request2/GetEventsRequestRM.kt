/*
 * Groups two account emails, event IDs, a time zone and a batch size defaulting to 16.
 */
package app.calendar.request2

import java.util.TimeZone

data class GetEventsRequestRM(
    val accountEmail: String,
    val calendarOwnerEmail: String,
    val eventIds: List<String>,
    val timeZone: TimeZone,
    val ewsPropertyLoadBatchSize: Int = 16
)
