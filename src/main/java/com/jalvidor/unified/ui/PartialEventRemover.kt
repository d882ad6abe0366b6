/*
 * Deletes the calendar events that are flagged as partial for one authority. It queries the
 * extended-properties rows named partialEvent with value 1, joins their event_id values into a
 * quoted, comma-separated list, and deletes the events whose _id is in that list. Both
 * content-resolver calls block the thread that runs it.
 */
package com.jalvidor.unified.ui

import android.content.Context
import com.jalvidor.common.calendar.contract.CalendarUrisByAuthority
import app.lifecycle.AuthorityRequest

/**
 * [Runnable] for deleting events marked as partial.
 *
 */
class PartialEventRemover(private val context: Context, private val partialEventObject: AuthorityRequest) : Runnable {
    override fun run() {
        val authority = partialEventObject.authority
        val StringBuilder = StringBuilder()
        // A null cursor makes run return with no delete.
        context.contentResolver.query(CalendarUrisByAuthority.getExtendedPropertiesUri(authority),
                arrayOf("event_id"),
                "name=? AND value=1",
                arrayOf("partialEvent"),
                null)?.use { eventCursor ->
            while (eventCursor.moveToNext()) {
                val eventId = eventCursor.getString(0)
                if (StringBuilder.length > 0) {
                    StringBuilder.append(",")
                }
                // For example, ids 7 and 9 give '7','9'.
                StringBuilder.append("'").append(eventId).append("'")
            }
        } ?: return
        // With no matching rows, no delete is made.
        if (StringBuilder.length > 0) {
            context.contentResolver.delete(CalendarUrisByAuthority.getEventsUri(authority), "_id IN ($StringBuilder)", null)

        }
    }
}
