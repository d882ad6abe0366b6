package msgraph.requests

import com.microsoft.graph.models.Message
import outlook.sync.model.MessageDsm

/**
 * Names the properties that toMessageModel reads, from id through isDraft.
 */
val MESSAGE_FIELDS: Array<String> = arrayOf(
    "id", "isRead", "flag", "importance", "subject", "body",
    "from", "toRecipients", "ccRecipients", "bccRecipients", "replyTo",
    "internetMessageId", "conversationId", "hasAttachments",
    "parentFolderId", "receivedDateTime", "sentDateTime", "isDraft",
)

// Returns null when the message has no id.
fun Message.toMessageModel(): MessageDsm? {
    // A message without an id maps to null. Every other field may be null on its own without
    // rejecting the message.
    val msgId = j() ?: return null
    return MessageDsm(
        id = msgId,
        isRead = F0(),
        flagStatus = w0()?.r()?.a,
        importance = z0()?.a,
        subject = O0(),
        bodyContent = q0()?.h(),
        bodyContentType = q0()?.i()?.a,
        fromAddress = x0()?.g()?.h(),
        fromDisplayName = x0()?.g()?.i(),
        toRecipients = P0()?.mapNotNull { recipient -> recipient.g()?.h() },
        ccRecipients = s0()?.mapNotNull { recipient -> recipient.g()?.h() },
        bccRecipients = p0()?.mapNotNull { recipient -> recipient.g()?.h() },
        replyTo = K0()?.mapNotNull { recipient -> recipient.g()?.h() },
        internetMessageId = C0(),
        conversationId = t0(),
        hasAttachments = y0(),
        parentFolderId = I0(),
        receivedAtIso = J0()?.toString(),
        sentAtIso = M0()?.toString(),
        isDraft = E0(),
    )
}
