package attachments.tortero

import com.jalvidor.msprotocols.models.mail.ImportanceTORTERO

/**
 * A new mail to send. Only toRecipients is a required list; cc, bcc and attachments may be null.
 */
data class SendMail(
    val toRecipients: List<RecipientTORTERO>,
    val ccRecipients: List<RecipientTORTERO>?,
    val bccRecipients: List<RecipientTORTERO>?,
    val subject: String?,
    val body: String?,
    val isHtmlBody: Boolean,
    val attachments: List<AttachmentTORTERO>?,
    val saveToSentItems: Boolean,
    val importance: ImportanceTORTERO? = null,
    /** Classification X-Header name. */
    val classificationXHeaderName: String? = null,
    /** Classification X-Header value. */
    val classificationXHeaderValue: String? = null,
)
