/*
 * Holds what is needed to forward one message by id from a login account: required to-recipients,
 * optional cc, bcc, subject, attachments and importance, and body text with a flag marking it as
 * HTML.
 */
package mail.request

import com.microsoft.graph.models.Importance
import mail.request.AttachmentDSM as AttachmentDsm

data class ForwardMessageRequestModel(
   val loginAccountEmail: String,
   val messageId: String,
   val toRecipients: List<RecipientDSM>,
   val ccRecipients: List<RecipientDSM>?,
   val bccRecipients: List<RecipientDSM>?,
   val body: String?,
   val isHtmlBody: Boolean,
   val attachments: List<AttachmentDsm>?,
   val subject: String?,
   val importance: Importance? = null
)
