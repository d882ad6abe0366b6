/*
 * Holds what is needed to send one message as the login account, including a flag marking the body
 * as HTML or plain text.
 */
package app.mail.draft

import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM

/**
 * Importance and the classification header name and value default to null, so callers may omit
 * them.
 */
data class SendMailDM(
    val loginAccountEmail: String,
    val toRecipients: List<RecipientDM>,
    val ccRecipients: List<RecipientDM>?,
    val bccRecipients: List<RecipientDM>?,
    val subject: String?,
    val body: String?,
    val isHtmlBody: Boolean,
    val attachments: List<AttachmentDM>?,
    val saveToSentItems: Boolean,
    val importance: ImportanceDM? = null,
    val classificationXHeaderName: String? = null,
    val classificationXHeaderValue: String? = null
)
