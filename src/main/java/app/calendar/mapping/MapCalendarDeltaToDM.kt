/*
 * Builds the domain delta: events are mapped one by one, null events stay null, and the token and
 * flag are copied.
 */
package app.calendar.mapping

import model.CalendarDeltaRM as CalendarDelta
import app.calendar.model.CalendarDelta as Calendar2Delta

fun CalendarDelta.mapDeltaResponse() = Calendar2Delta(
        events?.map { it.mapEvent() },
        newSyncToken,
        moreChangesAvailable
)
