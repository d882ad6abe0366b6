/*
 * Builds UpdateEventsRequestModel from an update-events request. Items for which toEventWithId
 * returns null are dropped, so the output list can be shorter than the input.
 */
package mapping.request2

import app.calendar.request2.UpdateEventsRequestRM
import mail.request.UpdateEventsRequestModel

fun UpdateEventsRequestRM.toDsmEvents(): UpdateEventsRequestModel {
    return UpdateEventsRequestModel(
        loginAccountEmail = loginAccountEmail,
        requestOwnerEmail = calendarOwnerEmail,
        calendarId = calendarId,
        items = items.mapNotNull { it.toEventWithId() }
    )
}
