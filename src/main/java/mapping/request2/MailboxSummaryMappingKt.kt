/*
 * Copies a GetEventRequest's account, calendar owner, event id, time zone and idOnly flag
 * positionally into a GetEventAttachmentsRequestModel.
 */
package mapping.request2

import app.calendar.request2.GetEventRequest
import mail.request.GetEventAttachmentsRequestModel

fun GetEventRequest.toMailboxSummary(): GetEventAttachmentsRequestModel {
    return GetEventAttachmentsRequestModel(
        this.accountEmail,
        this.calendarOwnerEmail,
        this.eventId,
        this.timeZone,
        this.idOnly
    )
}
