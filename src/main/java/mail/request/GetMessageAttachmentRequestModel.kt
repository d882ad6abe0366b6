package mail.request

/**
 * Request payload for downloading one message attachment.
 *
 * @property loginAccountEmail login account email.
 * @property requestOwnerEmail owner mailbox email.
 * @property messageId source message id.
 * @property attachmentId target attachment id.
 * @property attachmentSize attachment size in bytes.
 */
data class GetMessageAttachmentRequestModel(
    override val loginAccountEmail: String,
    override val requestOwnerEmail: String,
    val messageId: String,
    val attachmentId: String,
    val attachmentSize: Int
) : BaseRequestModel(loginAccountEmail, requestOwnerEmail)
