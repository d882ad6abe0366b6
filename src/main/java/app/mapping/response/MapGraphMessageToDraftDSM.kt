package app.mapping.response

import com.microsoft.graph.models.FileAttachment
import com.microsoft.graph.models.Message
import graphutils.fromUrlSafeBase64
import mail.request.AttachmentMetaDSM as AttachmentMetaDsm
import mail.request.MessageProjectedDSM as MessageProjection
import mail.request.RecipientDSM

/**
 * Maps a draft the Graph SDK returned to its projection, as ItemModel.map does for the network
 * model: the id comes back from URL-safe base64, recipients without an address are dropped and
 * only file attachments are kept.
 */
fun Message.mapDraftMessage(): MessageProjection =
    MessageProjection(
        id = id?.fromUrlSafeBase64(),
        subject = subject,
        toRecipients = toRecipients?.mapNotNull {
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
        attachments = attachments
            ?.filterIsInstance<FileAttachment>()
            ?.map {
                AttachmentMetaDsm(
                    id = it.id,
                    name = it.name,
                    contentType = it.contentType,
                    size = it.size,
                )
            }
    )

/** Same mapping, for callers that pass the message as an argument. */
@JvmName("mapDraftMessageOf")
fun mapDraftMessage(message: Message): MessageProjection = message.mapDraftMessage()
