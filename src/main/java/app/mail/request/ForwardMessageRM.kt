/*
 * Forwarding request with the message id and required to-recipients. Cc, bcc, body, attachments
 * and subject are nullable. Importance defaults to null when a caller omits it. The isHtmlBody
 * flag sits beside the body text.
 */
package app.mail.request

import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM

data class ForwardMessageRM(
    val loginAccountEmail: String,
    val messageId: String,
    val toRecipients: List<Recipient>,
    val ccRecipients: List<Recipient>?,
    val bccRecipients: List<Recipient>?,
    val body: String?,
    val isHtmlBody: Boolean,
    val attachments: List<AttachmentRM>?,
    val subject: String?,
    val importance: ImportanceRM? = null
)
