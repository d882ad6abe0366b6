/*
 * Groups a login account and message identifier with recipient lists, body, subject and
 * attachments. The to list is required, while cc, bcc, body, attachments, subject and importance
 * may be null.
 */
package app.mail.draft

import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM

data class ForwardMessageDM(
    val loginAccountEmail: String,
    val messageId: String,
    val toRecipients: List<RecipientDM>,
    val ccRecipients: List<RecipientDM>?,
    val bccRecipients: List<RecipientDM>?,
    val body: String?,
    val isHtmlBody: Boolean,
    val attachments: List<AttachmentDM>?,
    val subject: String?,
    val importance: ImportanceDM? = null,
)
