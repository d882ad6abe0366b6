/*
 * Holds a start and end Date plus the attendees listed for that span.
 */
package app.availability

import java.util.Date

data class BoxerSuggestedTimeSlot internal constructor(
    val startDate: Date,
    val endDate: Date,
    val timeSlotAttendees: List<BoxerTimeSlotAttendee>,
)
