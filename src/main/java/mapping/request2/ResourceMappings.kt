package mapping.request2

import app.calendar.request2.CalendarDownSyncRequest
import mail.request.CalendarDeltaRequestModel
import graphutils.toUrlSafeBase64

/**
 * Encodes the calendar server id as URL-safe Base64 and fixes the page size at 25.
 */
fun CalendarDownSyncRequest.toDsmItem() = CalendarDeltaRequestModel(
    loginAccountEmail = loginAccountEmailAlias,
    calendarOwnerEmail = calendarOwnerEmailAlias,
    calendarServerId = calendarServerIdAlias.toUrlSafeBase64(),
    synctoken = syncTokenAlias,
    startDate = viewStartMillisAlias,
    endDate = viewEndMillisAlias,
    timeZone = timeZoneAlias,
    pageSize = 25
)
