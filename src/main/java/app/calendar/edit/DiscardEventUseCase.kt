/*
 * Decides whether an event model may be discarded by returning the repository's isSameEvent check
 * unchanged.
 */
package app.calendar.edit

import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.event.redesignedevent.EventRepository

class DiscardEventUseCase(val eventRepository: EventRepository) {

    fun canDiscard(eventModel: CalendarEventModel): Boolean {
        return eventRepository.isSameEvent(eventModel)
    }

}
