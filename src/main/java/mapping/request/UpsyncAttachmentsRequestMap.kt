package mapping.request

import app.tortero.request.AttachmentAddition
import app.tortero.request.AttachmentDeletion
import app.tortero.request.CalendarUpdate
import attachment.calendar.AttachmentAdditionRequestDM
import attachment.calendar.AttachmentDeletionRequestDM
import attachment.calendar.UpsyncEventAttachmentsRequestDM

fun AttachmentAddition.toAttachment() =
    AttachmentAdditionRequestDM(
        localRowId = this.localRowId,
        displayName = this.displayName,
        contentUri = this.contentUri,
        sizeBytes = this.sizeBytes,
        mimeType = this.mimeType,
    )

/**
 * The local row id and the server attachment id are carried into the deletion request.
 */
fun AttachmentDeletion.toKeyValue() =
    AttachmentDeletionRequestDM(
        localRowId = this.localRowId,
        serverAttachmentId = this.serverAttachmentId,
    )

/**
 * Additions and deletions are mapped one-to-one in list order.
 */
fun CalendarUpdate.toUpsyncEvent(): UpsyncEventAttachmentsRequestDM =
    UpsyncEventAttachmentsRequestDM(
        eventId = this.eventId,
        accountEmail = this.account.email,
        calendarOwnerEmail = this.calendarOwnerEmail,
        additions = this.additions.map { it.toAttachment() },
        deletions = this.deletions.map { it.toKeyValue() }
    )
