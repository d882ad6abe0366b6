/*
 * Carries a nullable event list and a nullable sync token, with a non-null flag for whether more
 * changes are available.
 */
package model

import app.calendar.availability.EventRM

data class CalendarDeltaRM(
        val events: List<EventRM>?,
        val newSyncToken: String?,
        val moreChangesAvailable: Boolean
)
