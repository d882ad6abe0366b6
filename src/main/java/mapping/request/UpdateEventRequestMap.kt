/*
 * Builds an event list request from the calendar items that hold an event, and returns null when
 * none of them do.
 */
package mapping.request

import app.tortero.request.AttendeeRequest2
import app.calendar.model.EventDM
import app.calendar.request.EventListRequest
import app.tortero.model.EventHolder

fun AttendeeRequest2.toUpdateEvent(): EventListRequest? {
    val events = mutableListOf<EventDM>()

    for (calendarItem in this.items) {
        val event = (calendarItem as? EventHolder)?.event?.mapCalendarEventTORTEROToDM()
        if (event != null) {
            events.add(event)
        }
    }
    if (events.isEmpty()) {
        return null
    }

    // Account email, calendar owner and folder id go into the accountID, actJson and majorVersion
    // fields.
    return EventListRequest(
        accountID = this.account.email,
        actJson = this.calendarOwnerEmail,
        majorVersion = this.folderId,
        events = events
    )
}
