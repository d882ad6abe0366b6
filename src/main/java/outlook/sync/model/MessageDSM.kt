/*
 * Flattens a mail message into plain fields, where only id is required and every other field is
 * nullable.
 */
package outlook.sync.model

data class MessageDSM(
    val id: String,

    val isRead: Boolean?,
    val flagStatus: String?,
    val importance: String?,
    val subject: String?,

    val bodyContent: String?,
    val bodyContentType: String?,

    val fromAddress: String?,
    val fromName: String?,

    val toRecipients: List<String>?,
    val ccRecipients: List<String>?,
    val bccRecipients: List<String>?,
    val replyTo: List<String>?,

    val internetMessageId: String?,
    val conversationId: String?,
    val hasAttachments: Boolean?,
    val parentFolderId: String?,

    val receivedDateTime: String?,
    val sentDateTime: String?,

    val isDraft: Boolean?
)
