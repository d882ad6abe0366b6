/*
 * Requests several events by id; ewsPropertyLoadBatchSize defaults to 16 when the caller omits it.
 */
package app.calendar.request

import java.util.TimeZone

data class GetEventsRequestDM(
    val accountEmail: String,
    val calendarOwnerEmail: String,
    val eventIds: List<String>,
    val timeZone: TimeZone,
    val ewsPropertyLoadBatchSize: Int = 16,
)
