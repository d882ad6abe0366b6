/*
 * Carries the login account and calendar owner addresses for a default-calendar request.
 */
package mail.request

data class GetDefaultCalendarRequestModel(
    val loginAccountEmail: String,
    val calendarOwnerEmail: String
)
