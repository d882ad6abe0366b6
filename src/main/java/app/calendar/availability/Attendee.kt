package app.calendar.availability

import com.jalvidor.msgraph.repo.calendar.model.response.AttendeeTypeRM

/**
 * An event's attendee as MapEventToRMKt builds it from Graph's Attendee: address, attendee type,
 * the new time the attendee proposed and the attendee's response.
 */
data class Attendee(
    val emailAddress: EmailAddressRM? = null,
    val type: AttendeeTypeRM? = null,
    val dateRange: DateRange? = null,
    val status: ResponseStatus? = null
)
