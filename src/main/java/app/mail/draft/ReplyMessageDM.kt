/*
 * Carries the inputs for a reply or reply-all to one message, with optional body, attachments,
 * subject and importance.
 */
package app.mail.draft

import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM

data class ReplyMessageDM(
    val loginAccountEmail: String,
    val messageId: String,
    val body: String?,
    val isHtmlBody: Boolean,
    val isReplyAll: Boolean,
    val attachments: List<AttachmentDM>?,
    val subject: String?,
    val importance: ImportanceDM? = null,
)
