/*
 * Identifies one calendar event to fetch in a given time zone; shortFetch defaults to false.
 */
package mail.request

import java.util.TimeZone

data class GetEventRequestModel(
    val loginAccountEmail: String,
    val calendarOwnerEmail: String,
    val eventId: String,
    val timeZone: TimeZone,
    val shortFetch: Boolean = false
)
