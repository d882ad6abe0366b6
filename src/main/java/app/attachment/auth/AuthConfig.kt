package app.attachment.auth

import attachment.calendar.AttachmentSyncResult
import attachment.calendar.UpsyncEventAttachmentsRequestDM

/**
 * The Graph event-attachment upsync interactor that MSGraphProtocolAPIImpl reads (its
 * eventAttachmentUpsyncInteractor): sends an event's attachment additions and deletions and
 * returns the outcome per attachment (mapped back by app.mapping's AttachmentSyncResult.toResult).
 */
interface AuthConfig {
    suspend fun upsyncEventAttachments(request: UpsyncEventAttachmentsRequestDM): AttachmentSyncResult
}
