package mapping.request2

import app.calendar.request2.GetEventOccurrenceRequest
import mail.request.EventOccurrenceModel

/**
 * Passes the original instance time's time value, not the wrapping object. All other fields pass
 * unchanged.
 */
fun GetEventOccurrenceRequest.toReminderSettings(): EventOccurrenceModel {
    return EventOccurrenceModel(
        this.accountEmailAlias,
        this.calendarOwnerEmailAlias,
        this.parentEventIdAlias,
        this.originalInstanceTimeAlias.time,
        this.timeZoneAlias,
        this.idOnlyAlias
    )
}
