package mapping.request

import app.tortero.request.ForwardEventRequest

/**
 * Maps a TORTERO ForwardEventRequest to the domain ForwardEventRequest, or returns null when the event
 * has no id or there are no recipients.
 */
fun ForwardEventRequest.mapBatchRequest(): app.calendar.request.ForwardEventRequest? {
    val eventId = item.id ?: return null
    if (toRecipients.isEmpty()) return null

    // The event is referenced by id only, and the comment becomes the forward body.
    return app.calendar.request.ForwardEventRequest(
        account = account.email,
        calendarOwnerEmail = calendarOwnerEmail,
        event = eventId,
        toRecipients = toRecipients,
        bodyContent = comment
    )
}
