package app.calendar.request2

import calendar.response.NewTimeResponse

/**
 * Login and owner emails are kept apart so one login can act on another account's calendar;
 * comment may be null.
 */
data class RespondToMeetingRequestRM(
    /**
     * The email that was logged in to acquire the connection.
     */
    val loginAccountEmail: String,
    /**
     * The email of the specific account that owns the calendar which will be acted on. (May be same as login)
     */
    val calendarOwnerEmail: String,
    /**
     * The ID of the event to respond to.
     */
    val eventId: String,
    /**
     * The actual response to the event.
     */
    val responseType: NewTimeResponse,
    /**
     * Optional accompanying body text.
     */
    val comment: String?,
    /**
     * Whether or not to send the response. Defaults to `true`.
     */
    val sendResponse: Boolean = true
)
