/*
 * Answers a meeting with a response type; comment is optional and sendResponse defaults to true.
 */
package app.calendar.request

data class RespondToMeetingRequestDM(
    val loginAccountEmail: String,
    val calendarOwnerEmail: String,
    val eventId: String,
    val responseType: ResponseType2,
    val comment: String? = null,
    val sendResponse: Boolean = true,
)
