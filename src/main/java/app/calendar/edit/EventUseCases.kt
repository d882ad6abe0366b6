/*
 * Groups the get, save, delete and discard use cases so callers reach all four through one object.
 */
package app.calendar.edit

import com.jalvidor.calendar.event.redesignedevent.GetEventUseCase

class EventUseCases(
    val getEvent: GetEventUseCase,
    val saveEvent: EventSubmitter,
    val deleteEvent: DeleteEventUseCase,
    val discardEvent: DiscardEventUseCase
)
