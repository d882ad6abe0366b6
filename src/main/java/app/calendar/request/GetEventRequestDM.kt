/*
 * Inputs for fetching one event; unlike EventLookupRequestDM, enabled must always be passed.
 */
package app.calendar.request

import java.util.TimeZone

class GetEventRequestDM(
    val accountEmail: String,
    val calendarOwnerEmail: String,
    val eventId: String,
    val timeZone: TimeZone,
    val enabled: Boolean,
)
