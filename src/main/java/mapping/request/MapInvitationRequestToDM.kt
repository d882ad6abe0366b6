/*
 * Builds the domain event-lookup request from a get-event request, copying the account email,
 * owner, event id and time zone.
 */
package mapping.request

import app.calendar.request.EventLookupRequestDM
import app.tortero.request.GetEventRequestTORTERO as GetEventRequest

/**
 * isIdOnly defaults to false and is passed on as enabled.
 */
fun GetEventRequest.mapInvitationRequestToDM(isIdOnly: Boolean = false): EventLookupRequestDM {
    return EventLookupRequestDM(
        accountEmail = account.email,
        calendarOwnerEmail = calendarOwnerEmail,
        eventId = eventId,
        timeZone = timeZone,
        enabled = isIdOnly
    )
}
