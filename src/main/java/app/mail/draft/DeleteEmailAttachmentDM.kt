/*
 * Holds the login account, owner, message and attachment identifiers together as one value.
 */
package app.mail.draft

data class DeleteEmailAttachmentDM(
    val loginAccountEmail: String,
    val ownerEmail: String,
    val messageId: String,
    val attachmentId: String
)
