package mail.request

/**
 * messageCount is taken from eventIds.size at construction; e.g. three ids give 3.
 */
data class DeleteEventsRequestModel(
    override val loginAccountEmail: String,
    override val requestOwnerEmail: String,
    val calendarId: String,
    val eventIds: List<String>
) : SizedRequestModel(
    loginAccountEmail = loginAccountEmail,
    requestOwnerEmail = requestOwnerEmail,
    messageCount = eventIds.size
)
