package repo

import attachment.calendar.AttachmentAdditionRequestDM
import attachment.calendar.AttachmentDeletionRequestDM
import com.jalvidor.msgraph.domain.attachment.model.PerAttachmentResultDM

/**
 * The Graph event-attachment upsync repository (app.msgraph.attachment.MSGraphEventAttachmentUpsyncRepoImpl):
 * uploads one attachment to an event or removes one from it, each answered by its own
 * per-attachment result (never thrown: a failure is a result with its status).
 */
interface AttachmentUpsyncRepo {

    suspend fun add(
        request: AttachmentAdditionRequestDM,
        eventId: String,
        calendarOwnerEmail: String,
        accountEmail: String,
    ): PerAttachmentResultDM

    suspend fun delete(
        request: AttachmentDeletionRequestDM,
        eventId: String,
        calendarOwnerEmail: String,
        accountEmail: String,
    ): PerAttachmentResultDM
}
