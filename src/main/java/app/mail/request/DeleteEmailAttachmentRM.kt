/*
 * Names the account, mailbox owner, message and attachment for removing one attachment.
 */
package app.mail.request

data class DeleteEmailAttachmentRM(
    val loginAccountEmail: String,
    val ownerEmail: String,
    val messageId: String,
    val attachmentId: String
)
