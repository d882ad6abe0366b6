package mail.request

import java.util.TimeZone

/**
 * Request payload for getting the attachments of one message.
 *
 * @property loginAccountEmail login account email.
 * @property requestOwnerEmail owner mailbox email.
 * @property messageId message id for attachment listing.
 * @property timeZone time zone of the request.
 * @property withContent whether attachment content should be included in response.
 */
data class GetMessageAttachmentsRequestModel(
    override val loginAccountEmail: String,
    override val requestOwnerEmail: String,
    val messageId: String,
    val timeZone: TimeZone,
    val withContent: Boolean = false
) : BaseRequestModel(loginAccountEmail, requestOwnerEmail)
