package mapping.request

import annotations.NonNull2
import app.availability.CalendarDownSyncRequestTORTERO
import app.calendar.request.CalendarDownSyncRequest

@NonNull2
internal fun CalendarDownSyncRequestTORTERO.mapCalendarItem(): CalendarDownSyncRequest {
    // The clock is read once, so both ends of the sync window derive from the same instant.
    val timeNowMs = System.currentTimeMillis()
    val startTimeMS = CalendarOwner.calculateStartMillis(timeNowMs, calendarSyncPeriodMs)
    // five 365-day years from now
    val endTimeMS = timeNowMs + 157680000000L

    return CalendarDownSyncRequest(
            mainAccount.email,
            calendarOwnerEmail,
            calendarId,
            syncState,
            startTimeMS,
            endTimeMS,
            timezone,
            canViewPrivateItems)
}
