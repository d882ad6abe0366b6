package app.calendar.availability

import com.jalvidor.msgraph.repo.calendar.model.response.FreeBusyStatusRM

/**
 * An attendee's availability for a suggested meeting time (Graph's AttendeeAvailability), as
 * AttendeeAvailabilityDM holds it: the attendee and its free/busy status.
 */
data class AttendeeAvailability2(
    val attendee: AttendeeBaseRM,
    val availability: FreeBusyStatusRM
)
