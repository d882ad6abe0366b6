/*
 * Builds the domain get-events request from the TORTERO one. It keeps only the account's email and
 * copies the owner, event ids and time zone unchanged.
 */
package mapping.request

import app.calendar.request.GetEventsRequestDM
import app.tortero.request.GetEventsRequestTORTERO as GetEventsRequest

/**
 * ewsPropertyLoadBatchSize is passed on as it is.
 */
fun GetEventsRequest.mapContactRequestToDM(): GetEventsRequestDM {
    return GetEventsRequestDM(
        accountEmail = account.email,
        calendarOwnerEmail = calendarOwnerEmail,
        eventIds = eventIds,
        timeZone = timeZone,
        ewsPropertyLoadBatchSize = ewsPropertyLoadBatchSize
    )
}
