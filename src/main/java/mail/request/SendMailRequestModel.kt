/*
 * Describes one outgoing mail from a login account with required to-recipients and optional
 * copies, subject, body and attachments; by default it is saved to sent items, with importance and
 * the classification header name and value left null.
 */
package mail.request

import com.microsoft.graph.models.Importance
import mail.request.MessageBodyDSM as MessageBody2
import mail.request.AttachmentDSM as AttachmentDsm

data class SendMailRequestModel(
   val loginAccountEmail: String,
   val toRecipients: List<RecipientDSM>,
   val ccRecipients: List<RecipientDSM>?,
   val bccRecipients: List<RecipientDSM>?,
   val subject: String?,
   val body: MessageBody2?,
   val attachments: List<AttachmentDsm>?,
   val saveToSentItems: Boolean = true,
   val importance: Importance? = null,
   val classificationXHeaderName: String? = null,
   val classificationXHeaderValue: String? = null
)
