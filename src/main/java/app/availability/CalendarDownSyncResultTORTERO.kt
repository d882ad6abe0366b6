package app.availability

/**
 * Deletes carry only event ids, and both exception maps are keyed by event id.
 */
data class CalendarDownSyncResultTORTERO(
    val eventAdds: List<CalendarEvent2>,
    val eventUpdates: List<CalendarEvent2>,
    val eventDeletes: List<String>, //event ids
    val modifiedExceptions: Map<String, List<CalendarEvent2>>, //Map<eventId, List<exception>>
    val deletedExceptions: Map<String, List<DeletedOccurrenceData>>, //Map<eventId, List<exception>>
    val newSyncState: String,
    val hasMoreChanges: Boolean
)
