package mapping.request

import annotations.NonNull2
import app.availability.CalendarDownSyncRequestTORTERO
import app.calendar.request.CalendarDownSyncRequest

@NonNull2
internal fun CalendarDownSyncRequestTORTERO.mapCalendarItem(): CalendarDownSyncRequest {
    // The clock is read once, so both ends of the sync window derive from the same instant.
    val timeNowMs = System.currentTimeMillis()
    // The window starts calendarSyncPeriodMs before now; Long.MAX_VALUE (no limit) starts at 0, the
    // rule EwsCalendarSyncWindowMaintainer.getSyncWindowAge applies to the same window.
    val startTimeMS = if (calendarSyncPeriodMs == Long.MAX_VALUE) 0L else timeNowMs - calendarSyncPeriodMs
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
