package app.calendar.request

/**
 * Forwards the event [event] (its id) of the calendar of [calendarOwnerEmail], signed in as
 * [account], to [toRecipients], with [bodyContent] as the comment when there is one.
 */
data class ForwardEventRequest(
    val account: String,
    val calendarOwnerEmail: String,
    val event: String,
    val toRecipients: List<String>,
    val bodyContent: String? = null,
)
