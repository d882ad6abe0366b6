package outlook.sync.model

import com.microsoft.graph.models.Event

/**
 * One page of a calendar delta sync: the changed events (null when the page carried none), the
 * link the next sync resumes from (the delta link when present, otherwise the next link), and
 * whether the page carried the delta link. Pages with only a next link leave more changes to fetch.
 */
data class CalendarDeltaResult(
    val eventList: List<Event>?,
    val syncToken: String?,
    val isFullSync: Boolean
) {
    val hasMoreChanges: Boolean
        get() = !isFullSync
}
