/*
 * Flattens a page of event changes into the down-sync result. Added, updated and
 * modified-exception events go through mapEvent, with null results dropped. Deleted exception
 * dates are wrapped as DeletedOccurrenceData under the same map keys. Deletes, the new sync state
 * and the more-changes flag pass through unchanged.
 */
package app.mapping

import app.availability.CalendarDownSyncResultTORTERO
import app.availability.DeletedOccurrenceData
import app.calendar.model.EventChanges

/**
 * Maps domain to CP data formats.
 */
internal fun EventChanges.toDownSyncResult(): CalendarDownSyncResultTORTERO {
    return CalendarDownSyncResultTORTERO(
            eventAdds = eventAdds.map { event -> event.mapEvent() }.filterNotNull(),
            eventUpdates = eventUpdates.map { event -> event.mapEvent() }.filterNotNull(),
            eventDeletes = eventDeletes,
            modifiedExceptions = modifiedExceptions.mapValues { entry ->
                entry.value.map { event -> event.mapEvent() }.filterNotNull()
            },
            deletedExceptions = deletedExceptions.mapValues { entry ->
                entry.value.map { date -> DeletedOccurrenceData(date) }
            },
            newSyncState = newSyncState,
            hasMoreChanges = hasMoreChanges
    )
}
