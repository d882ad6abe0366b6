package mapping.request

import app.calendar.request.GetEventOccurrenceRequestDM
import app.tortero.request.GetEventOccurrenceRequest

/**
 * Picks one occurrence of parentEventId by originalInstanceTime, passed on as
 * occurrenceTimeMillis.
 */
fun GetEventOccurrenceRequest.mapOccurrenceRequestToDM(): GetEventOccurrenceRequestDM {
    return GetEventOccurrenceRequestDM(
        account = account.email,
        ownerEmail = calendarOwnerEmail,
        eventId = parentEventId,
        occurrenceTimeMillis = originalInstanceTime,
        timeZone = timeZone,
        isIdOnly = idOnly
    )
}
