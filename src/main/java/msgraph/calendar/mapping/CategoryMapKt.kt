/*
 * Converts a GetEventRequestDM into a GetEventRequest by named arguments, and the source's enabled
 * value becomes idOnly.
 */
package msgraph.calendar.mapping

import app.calendar.request.GetEventRequestDM
import app.calendar.request2.GetEventRequest

fun GetEventRequestDM.mapCategory(): GetEventRequest {
    return GetEventRequest(
        accountEmail = accountEmail,
        calendarOwnerEmail = calendarOwnerEmail,
        eventId = eventId,
        timeZone = timeZone,
        idOnly = enabled
    )
}
