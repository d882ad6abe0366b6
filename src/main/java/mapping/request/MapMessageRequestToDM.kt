/*
 * Builds the domain occurrence request from a TORTERO one. Every field is copied straight across
 * except the account, of which only the email is kept.
 */
package mapping.request

import app.calendar.request.GetEventOccurrenceRequestDM
import app.tortero.request.GetEventOccurrenceRequest

/**
 * Picks one occurrence of parentEventId by originalInstanceTime.
 */
fun GetEventOccurrenceRequest.mapOccurrenceRequestToDM(): GetEventOccurrenceRequestDM {
    return GetEventOccurrenceRequestDM(
        accountEmail = account.email,
        calendarOwnerEmail = calendarOwnerEmail,
        parentEventId = parentEventId,
        originalInstanceTime = originalInstanceTime,
        timeZone = timeZone,
        idOnly = idOnly
    )
}
