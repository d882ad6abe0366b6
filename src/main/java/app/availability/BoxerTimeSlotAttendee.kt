/*
 * Holds an email, an optional display name and one FreeBusyStatus2 availability value.
 */
package app.availability

data class BoxerTimeSlotAttendee internal constructor(
    val email: String,
    val displayName: String?,
    val availability: FreeBusyStatus2,
)
