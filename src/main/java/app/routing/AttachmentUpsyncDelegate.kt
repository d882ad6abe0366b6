package app.routing

import app.availability.AttachmentResultTORTERO
import app.tortero.request.CalendarUpdate

/**
 * Sends the attachment changes of a calendar event (additions and deletions) to the server; the
 * EWS transport's implementation is app.exchange.sync.AttachmentUpsyncDelegateImpl.
 */
interface AttachmentUpsyncDelegate {

    /**
     * Applies the request's additions and deletions to its event; the result holds one entry per
     * requested change (success, partial success or error).
     */
    suspend fun upsync(request: CalendarUpdate): AttachmentResultTORTERO
}
