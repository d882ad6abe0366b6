/*
 * Bundles login and owner emails and a calendar ID with a list of EventRM items.
 */
package app.calendar.request2

import app.calendar.availability.EventRM

data class UpdateEventsRequestRM(
    val loginAccountEmail: String,
    val calendarOwnerEmail: String,
    val calendarId: String,
    val items: List<EventRM>
)
