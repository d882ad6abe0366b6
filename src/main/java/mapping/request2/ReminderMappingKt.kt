/*
 * Builds an EventOccurrenceModel from an occurrence request, passing the time property of
 * originalInstanceTime and copying the other fields positionally.
 */
package mapping.request2

import app.calendar.request2.GetEventOccurrenceRequest
import mail.request.EventOccurrenceModel

fun GetEventOccurrenceRequest.toReminderSettings(): EventOccurrenceModel {
    return EventOccurrenceModel(
        this.accountEmail,
        this.calendarOwnerEmail,
        this.parentEventId,
        this.originalInstanceTime.time,
        this.timeZone,
        this.idOnly
    )
}
