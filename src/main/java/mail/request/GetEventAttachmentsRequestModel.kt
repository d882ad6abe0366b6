/*
 * Holds one event's identifiers and time zone; withContent defaults to false when omitted.
 */
package mail.request

import java.util.TimeZone

data class GetEventAttachmentsRequestModel(
    val loginAccountEmail: String,
    val calendarOwnerEmail: String,
    val eventId: String,
    val timeZone: TimeZone,
    val withContent: Boolean = false
)
