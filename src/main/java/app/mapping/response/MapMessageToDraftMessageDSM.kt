/*
 * Projects a Graph message into MessageProjectedDSM. The id is decoded from URL-safe Base64, only
 * recipients with a non-blank address are kept, and file attachments are optionally summarized as
 * metadata.
 */
package app.mapping.response

import graphutils.fromUrlSafeBase64
import com.microsoft.graph.models.FileAttachment as FileAttachmentNtw
import com.microsoft.graph.models.Message as ItemModel
import mail.request.AttachmentMetaDSM as AttachmentMetaDsm
import mail.request.MessageProjectedDSM as MessageProjection
import mail.request.RecipientDSM

internal fun ItemModel.map(includeAttachments: Boolean = true): MessageProjection =
    MessageProjection(
        id = id?.fromUrlSafeBase64(),
        subject = subject,
        toRecipients = toRecipients?.mapNotNull {
            // A recipient with no email address object, no address or a blank address is dropped.
            // Its display name may still be null.
            it.emailAddress?.address
                ?.takeIf { address -> !address.isBlank() }
                ?.let { address ->
                    RecipientDSM(
                        email = address,
                        displayName = it.emailAddress?.name
                    )
                }
        },
        hasAttachments = hasAttachments,
        isDraft = isDraft,
        internetMessageId = internetMessageId,
        conversationId = conversationId,
        attachments = if (includeAttachments) {
            // Only FileAttachment instances are kept, and other attachment types are left out.
            // When includeAttachments is false, the list is null rather than empty.
            attachments
                ?.filterIsInstance<FileAttachmentNtw>()
                ?.map {
                    AttachmentMetaDsm(
                        id = it.id,
                        name = it.name,
                        contentType = it.contentType,
                        size = it.size,
                    )
                }
        } else null
    )
