package mapping.request

import app.tortero.request.AttachmentAddition
import app.tortero.request.AttachmentDeletion
import app.tortero.request.CalendarUpdate
import attachment.calendar.AttachmentAdditionRequest
import attachment.calendar.AttachmentDeletionRequest
import attachment.calendar.UpsyncEventAttachmentsRequest

fun AttachmentAddition.toAttachment() =
    AttachmentAdditionRequest(
        newAttachmentId = this.newAttachmentId,
        mimeType = this.mimeType,
        displayName = this.displayName,
        fileName = this.fileName,
        path = this.path,
    )

/**
 * Only the attachment id and path are carried into the deletion request.
 */
fun AttachmentDeletion.toKeyValue() =
    AttachmentDeletionRequest(
        attachmentId = this.attachmentId,
        path = this.path,
    )

/**
 * Additions and deletions are mapped one-to-one in list order. actJson is not set here, unlike the
 * other update mappings.
 */
fun CalendarUpdate.toUpsyncEvent(): UpsyncEventAttachmentsRequest =
    UpsyncEventAttachmentsRequest(
        appContext = this.appContext,
        accountID = this.account.id,
        eventId = this.eventId,
        addedAttachments = this.addedAttachments.map { it.toAttachment() },
        deletedAttachments = this.deletedAttachments.map { it.toKeyValue() }
    )
