/*
 * Describes changes to a draft message; MessageBodyDSM is imported under the alias MessageBody2
 * for the body field.
 */
package mail.request

import com.microsoft.graph.models.Importance
import mail.request.MessageBodyDSM as MessageBody2

/**
 * Only toRecipients is a required list; subject, body, cc and bcc may be null, and the importance
 * and classification header fields default to null.
 */
data class UpdateDraftRequestModel(
    val loginAccountEmail: String,
    val messageId: String,
    val subject: String?,
    val body: MessageBody2?,
    val toRecipients: List<RecipientDSM>,
    val ccRecipients: List<RecipientDSM>?,
    val bccRecipients: List<RecipientDSM>?,
    val importance: Importance? = null,
    val classificationXHeaderName: String? = null,
    val classificationXHeaderValue: String? = null
)
