/*
 * Hands an event model and an integer status to the repository's saveEventStatus, adding no logic
 * of its own.
 */
package app.calendar.edit

import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.event.redesignedevent.EventRepository

class DeleteEventUseCase(val eventRepository: EventRepository) {

    /**
     * The intValue is passed through unchanged as the status to save.
     */
    fun deleteEvent(eventModel: CalendarEventModel, intValue: Int) {
        eventRepository.saveEventStatus(eventModel, intValue)
    }
}
