/*
 * Holds the data for forwarding the message named by messageId; the to-recipient list is required,
 * while cc, bcc and attachments may be null.
 */
package attachments.tortero

import com.jalvidor.msprotocols.models.mail.ImportanceTORTERO

data class ForwardMessageTORTERO(
    val messageId: String,
    val toRecipients: List<RecipientTORTERO>,
    val ccRecipients: List<RecipientTORTERO>?,
    val bccRecipients: List<RecipientTORTERO>?,
    val subject: String?,
    val body: String?,
    val isHtmlBody: Boolean,
    val attachments: List<AttachmentTORTERO>?,
    val importance: ImportanceTORTERO? = null
)
