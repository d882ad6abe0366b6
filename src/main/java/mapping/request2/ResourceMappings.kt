/*
 * Maps a calendar down-sync request to CalendarDeltaRequestModel and passes the calendar server id
 * through toUrlSafeBase64. Other fields are copied unchanged, while batchSize is fixed at 25 for
 * every request.
 */
package mapping.request2

import app.calendar.request2.CalendarDownSyncRequest
import mail.request.CalendarDeltaRequestModel
import graphutils.toUrlSafeBase64

fun CalendarDownSyncRequest.toDsmItem() = CalendarDeltaRequestModel(
    loginAccountEmail = loginAccountEmail,
    calendarOwnerEmail = calendarOwnerEmail,
    calendarServerId = calendarServerId.toUrlSafeBase64(),
    syncToken = syncToken,
    viewStartMillis = viewStartMillis,
    viewEndMillis = viewEndMillis,
    timeZone = timeZone,
    batchSize = 25
)
