/*
 * Pairs one attendee with a free/busy status; neither field is nullable.
 */
package app.calendar.model

import com.jalvidor.msgraph.domain.calendar.model.response.FreeBusyStatusDM

data class AttendeeAvailabilityDM(
    val attendee: AttendeeBaseDM,
    val availability: FreeBusyStatusDM
)
