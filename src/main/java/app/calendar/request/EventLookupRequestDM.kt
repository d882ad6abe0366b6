/*
 * Holds inputs for looking up one event by id; enabled defaults to false.
 */
package app.calendar.request

import java.util.TimeZone

class EventLookupRequestDM(
    val accountEmail: String,
    val calendarOwnerEmail: String,
    val eventId: String,
    val timeZone: TimeZone,
    val enabled: Boolean = false,
)
