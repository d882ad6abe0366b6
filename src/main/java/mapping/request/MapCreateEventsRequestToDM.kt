package mapping.request

import app.tortero.holder.EventHolder
import app.tortero.request.CreateEventsRequest

/**
 * Maps a TORTERO CreateEventsRequest to the domain request, or returns null when no item holds an event.
 */
fun CreateEventsRequest.mapCreateEventsRequest(isReqResEventUpdate: Boolean = true): app.calendar.request.CreateEventsRequest? {
    // Items that are not an EventHolder, or hold no event, are skipped.
    val eventDMList = itemsValue.mapNotNull { item ->
        val eventHolder = item as? EventHolder
        eventHolder?.calendarEvent?.let { calendarEvent ->
            calendarEvent.mapCalendarEventTORTEROToDM(isReqResEventUpdate)
        }
    }

    if (eventDMList.isEmpty()) return null

    // Without an explicit calendar owner, the account's own calendar is used.
    return app.calendar.request.CreateEventsRequest(
        account = accountValue.email,
        calendarOwnerEmail = calendarOwnerEmailValue ?: accountValue.email,
        calendarId = calendarIdValue,
        eventDMList = eventDMList
    )
}
