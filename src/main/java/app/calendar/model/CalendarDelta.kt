/*
 * Bundles a list of events with a follow-up sync token and a flag for further changes. The events
 * and token are nullable, while the flag is always set.
 */
package app.calendar.model

data class CalendarDelta (
    private val events: List<EventDM>?,
    private val newSyncToken: String?,
    private val moreChangesAvailable: Boolean,
) {
    fun readEvents(): List<EventDM>? {
        return this.events
    }

    fun readMoreChangesAvailable(): Boolean {
        return this.moreChangesAvailable
    }

    fun readNewSyncToken(): String? {
        return this.newSyncToken
    }

    override fun toString(): String {
        return "CalendarDeltaDM(events=$events, newSyncToken=$newSyncToken, moreChangesAvailable=$moreChangesAvailable)"
    }

}
