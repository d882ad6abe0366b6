/*
 * Moves event lookups between request models: toMessageFilter copies a summary request into a
 * GetEventRequestModel, and toMessageQuery extends one into a GetCustomEventRequestModel.
 */
package mapping.request2

import app.calendar.request2.GetEventSummaryRequest
import mail.request.GetCustomEventRequestModel
import mail.request.GetEventRequestModel

/**
 * Only account, owner, event id and time zone are carried over; the selected and expand arrays are
 * passed through untouched and default to null.
 */
public fun GetEventRequestModel.toMessageQuery(selected: Array<String?>? = null, expand: Array<String?>? = null): GetCustomEventRequestModel {
    return GetCustomEventRequestModel(
        this.loginAccountEmail,
        this.calendarOwnerEmail,
        this.eventId,
        this.timeZone,
        selected,
        expand
    )
}

internal fun GetEventSummaryRequest.toMessageFilter(): GetEventRequestModel {
    return GetEventRequestModel(
        this.accountEmail,
        this.calendarOwnerEmail,
        this.eventId,
        this.timeZone,
        this.idOnly
    )
}
