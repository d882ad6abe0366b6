/*
 * Groups added, updated and deleted events with per-key exception maps; as a plain class, equality
 * is by identity.
 */
package app.calendar.model

import java.util.Date

class EventChanges
    (
    val eventAdds: List<EventDM>,
    val eventUpdates: List<EventDM>,
    val eventDeletes: List<String>,
    val modifiedExceptions: Map<String, List<EventDM>>,
    val deletedExceptions: Map<String, List<Date>>,
    val newSyncState: String,
    val hasMoreChanges: Boolean,
)
