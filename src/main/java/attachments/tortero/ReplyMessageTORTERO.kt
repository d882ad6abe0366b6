/*
 * Holds the data for a reply to messageId, with isReplyAll marking a reply-all and importance
 * defaulting to null.
 */
package attachments.tortero

import com.jalvidor.msprotocols.models.mail.ImportanceTORTERO

data class ReplyMessageTORTERO(
    val messageId: String,
    val subject: String?,
    val body: String?,
    val isHtmlBody: Boolean,
    val isReplyAll: Boolean,
    val attachments: List<AttachmentTORTERO>?,
    val importance: ImportanceTORTERO? = null
)
