/*
 * Converts an occurrence lookup to the request2 type, passing account, owner, parent event id,
 * original instance time, time zone and idOnly positionally.
 */
package msgraph.calendar.mapping

import app.calendar.request.GetEventOccurrenceRequestDM
import app.calendar.request2.GetEventOccurrenceRequest

fun GetEventOccurrenceRequestDM.mapMessage(): GetEventOccurrenceRequest {
    val lga = accountEmail
    val ca = calendarOwnerEmail
    val pa = parentEventId
    val oia = originalInstanceTime
    val tza = timeZone
    val isla = idOnly

    return GetEventOccurrenceRequest(lga, ca, pa, oia, tza, isla)

}
