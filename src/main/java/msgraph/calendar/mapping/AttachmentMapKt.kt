/*
 * Converts an EventLookupRequestDM into a GetEventSummaryRequest, passing account, owner, event
 * id, time zone and enabled positionally in that order.
 */
package msgraph.calendar.mapping

import app.calendar.request.EventLookupRequestDM
import app.calendar.request2.GetEventSummaryRequest

fun EventLookupRequestDM.mapAttachment(): GetEventSummaryRequest {
    val accm = this.accountEmail
    val calem = this.calendarOwnerEmail
    val eva = this.eventId
    val tim = this.timeZone
    val il = this.enabled
    return GetEventSummaryRequest(accm, calem, eva, tim, il)
}
