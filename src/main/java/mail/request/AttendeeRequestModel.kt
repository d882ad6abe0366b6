/*
 * Pairs an attendee's name and email; data class equality compares both fields.
 */
package mail.request

data class AttendeeRequestModel(
    val name: String,
    val email: String
)
