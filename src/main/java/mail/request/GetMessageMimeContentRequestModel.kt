package mail.request

/**
 * Request payload for getting the MIME content of a message.
 *
 * @property loginAccountEmail login account email.
 * @property requestOwnerEmail owner mailbox email.
 * @property messageId message id.
 */
data class GetMessageMimeContentRequestModel(
    override val loginAccountEmail: String,
    override val requestOwnerEmail: String,
    val messageId: String
) : BaseRequestModel(loginAccountEmail, requestOwnerEmail)
