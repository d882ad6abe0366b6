package app.calendar.request

/**
 * Deletes the events [eventIds] from the calendar [calendarId] of the mailbox [mailAddress],
 * signed in as [loginAccountEmail]; the reply has one result per event id.
 */
data class DeleteEventsRequest(
    val loginAccountEmail: String,
    val mailAddress: String,
    val calendarId: String,
    val eventIds: List<String>,
)
