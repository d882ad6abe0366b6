package app.calendar.availability

/**
 * An attendee of a meeting-time suggestion (Graph's AttendeeBase): its address and its attendee
 * type as Graph's string value (AttendeeBaseDM holds the same two).
 */
data class AttendeeBaseRM(
    val emailAddress: EmailAddressRM? = null,
    val type: String? = null
)
