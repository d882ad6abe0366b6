package app.calendar.mapping

import app.calendar.availability.CalendarDelta
import app.calendar.model.Calendar2Delta

/**
 * A null event list stays null rather than becoming an empty list.
 */
fun CalendarDelta.mapDeltaResponse() = Calendar2Delta(
        fetchEvents?.map { it.mapEvent() },
        fetchNewSyncToken,
        fetchMoreChangesAvailable
)
