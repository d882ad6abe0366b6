package app.suggestions

import com.jalvidor.calendar.visualscheduler.Availability

/**
 * An attendee of a suggested time slot together with their availability.
 */
data class TimeSlotAttendee(
    val email: String,
    val displayName: String?,
    val availability: Availability
)
