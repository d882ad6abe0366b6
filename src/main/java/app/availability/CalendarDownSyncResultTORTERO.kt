/*
 * Carries one down-sync batch: added, updated and deleted events, modified and deleted exceptions
 * keyed by event id, the new sync state, and whether more changes remain.
 */
package app.availability

data class CalendarDownSyncResultTORTERO(
    val eventAdds: List<CalendarEventTORTERO>,
    val eventUpdates: List<CalendarEventTORTERO>,
    val eventDeletes: List<String>, //event ids
    val modifiedExceptions: Map<String, List<CalendarEventTORTERO>>, //Map<eventId, List<exception>>
    val deletedExceptions: Map<String, List<DeletedOccurrenceData>>, //Map<eventId, List<exception>>
    val newSyncState: String,
    val hasMoreChanges: Boolean
)
