/*
 * Maps Graph SDK Message objects into the sync model. MESSAGE_FIELDS names the properties that
 * toMessageModel reads, and toMessageModel flattens nested SDK types into plain strings and
 * address lists.
 */
package msgraph.requests

import com.microsoft.graph.models.Message
import outlook.sync.model.MessageDSM as MessageDsm

/**
 * Each of these 18 names has a matching read in toMessageModel, so selecting this list covers
 * every field the mapping uses.
 */
val MESSAGE_FIELDS: Array<String> = arrayOf(
    "id", "isRead", "flag", "importance", "subject", "body",
    "from", "toRecipients", "ccRecipients", "bccRecipients", "replyTo",
    "internetMessageId", "conversationId", "hasAttachments",
    "parentFolderId", "receivedDateTime", "sentDateTime", "isDraft",
)

// Returns null when the message has no id.
fun Message.toMessageModel(): MessageDsm? {
    val msgId = id ?: return null
    // Enums are stored by their value string and dates through toString(). Recipients keep only
    // their addresses: names are dropped, and mapNotNull skips entries with no emailAddress or
    // address, so three recipients with one missing address give a two-item list. A null list
    // stays null instead of becoming empty.
    return MessageDsm(
        id = msgId,
        isRead = isRead,
        flagStatus = flag?.flagStatus?.value,
        importance = importance?.value,
        subject = subject,
        bodyContent = body?.content,
        bodyContentType = body?.contentType?.value,
        fromAddress = from?.emailAddress?.address,
        fromName = from?.emailAddress?.name,
        toRecipients = toRecipients?.mapNotNull { recipient -> recipient.emailAddress?.address },
        ccRecipients = ccRecipients?.mapNotNull { recipient -> recipient.emailAddress?.address },
        bccRecipients = bccRecipients?.mapNotNull { recipient -> recipient.emailAddress?.address },
        replyTo = replyTo?.mapNotNull { recipient -> recipient.emailAddress?.address },
        internetMessageId = internetMessageId,
        conversationId = conversationId,
        hasAttachments = hasAttachments,
        parentFolderId = parentFolderId,
        receivedDateTime = receivedDateTime?.toString(),
        sentDateTime = sentDateTime?.toString(),
        isDraft = isDraft,
    )
}
