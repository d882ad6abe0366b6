/*
 * Maps a delete-events request to DeleteEventsRequestModel. The calendar owner email becomes
 * requestOwnerEmail, and the event ids pass through unchanged.
 */
package mapping.request2

import app.calendar.request2.DeleteEventsRequest
import mail.request.DeleteEventsRequestModel

fun DeleteEventsRequest.toDsmFolder() = DeleteEventsRequestModel(
    loginAccountEmail = loginAccountEmail,
    requestOwnerEmail = calendarOwnerEmail,
    calendarId = calendarId,
    eventIds = eventIds
)
