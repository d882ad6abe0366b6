/*
 * Carries two account emails plus message and attachment ids, all required non-null strings.
 */
package mail.request

data class DeleteEmailAttachmentRequestModel(
    val loginAccountEmail: String,
    val ownerEmail: String,
    val messageId: String,
    val attachmentId: String
)
