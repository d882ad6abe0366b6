package app.calendar.request

/**
 * An attendee given to the meeting-time search: display name and email address.
 */
data class AttendeeRequest(
    val name: String,
    val email: String,
)
