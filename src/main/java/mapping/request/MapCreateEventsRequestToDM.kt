package mapping.request

import app.tortero.model.EventHolder
import app.tortero.request.CreateEventsRequest

/**
 * Maps a TORTERO CreateEventsRequest to the domain request, or returns null when no item holds an event.
 */
fun CreateEventsRequest.mapCreateEventsRequest(isReqResEventUpdate: Boolean = true): app.calendar.request.CreateEventsRequest? {
    // Items that are not an EventHolder, or hold no event, are skipped.
    val eventDMList = items.mapNotNull { item ->
        val eventHolder = item as? EventHolder
        eventHolder?.event?.let { calendarEvent ->
            calendarEvent.mapCalendarEventTORTEROToDM(isReqResEventUpdate)
        }
    }

    if (eventDMList.isEmpty()) return null

    // Without an explicit calendar owner, the account's own calendar is used.
    return app.calendar.request.CreateEventsRequest(
        account = account.email,
        calendarOwnerEmail = calendarOwnerEmail ?: account.email,
        calendarId = calendarId,
        eventDMList = eventDMList
    )
}
