/*
 * Every property is nullable, so any field may be absent and callers must null-check each one,
 * including both lists.
 */
package mail.request

import mail.request.AttachmentMetaDSM as AttachmentMetaDsm

data class MessageProjectedDSM(
    val id: String?,
    val subject: String?,
    val toRecipients: List<RecipientDSM>?,
    val isDraft: Boolean?,
    val hasAttachments: Boolean?,
    val internetMessageId: String?,
    val conversationId: String?,
    val attachments: List<AttachmentMetaDsm>?
)
