package mail.request

/**
 * Forwards the event [eventId] of the calendar of [calendarOwnerEmail], for [loginAccountEmail],
 * to the addresses in [toRecipients], with an optional [comment].
 */
data class ForwardEventRequestModel(
    val loginAccountEmail: String,
    val calendarOwnerEmail: String,
    val eventId: String,
    val toRecipients: List<String>,
    val comment: String?
)
