/*
 * Carries one page of Graph event changes, the next sync token and a more-changes flag.
 */
package outlook.sync.model

import com.microsoft.graph.models.Event as AttendeeNtw

data class CalendarDeltaNtwResult(
    val events: List<AttendeeNtw>?,
    val newSyncToken: String?,
    val moreChangesAvailable: Boolean
)
