/*
 * Converts a domain reply command into the reply request model, using private converters in this
 * file for attachments and importance. The request names no recipients, only the original
 * messageId and the reply-all choice.
 */
package app.mail.mapping

import app.mail.draft.AttachmentDM
import app.mail.draft.ReplyMessageDM
import app.mail.request.AttachmentRM
import app.mail.request.ReplyMessage
import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM
import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM

/**
 * Copies the name, content type, bytes and size into the request attachment.
 */
private fun AttachmentDM.toAttachmentRM(): AttachmentRM {
    return AttachmentRM(
        name = name,
        contentType = contentType,
        contentBytes = contentBytes,
        size = size
    )
}

/**
 * This when is exhaustive, so new ImportanceDM constants must be mapped here too.
 */
private fun ImportanceDM.toImportanceRM(): ImportanceRM = when (this) {
    ImportanceDM.Low -> ImportanceRM.Low
    ImportanceDM.Normal -> ImportanceRM.Normal
    ImportanceDM.High -> ImportanceRM.High
}

/**
 * Null attachments or importance stay null, and attachments keep their input order.
 */
fun mapReplyMessage(dm: ReplyMessageDM): ReplyMessage {
    return ReplyMessage(
        loginAccountEmail = dm.loginAccountEmail,
        messageId = dm.messageId,
        body = dm.body,
        isHtmlBody = dm.isHtmlBody,
        isReplyAll = dm.isReplyAll,
        attachments = dm.attachments?.map { it.toAttachmentRM() },
        subject = dm.subject,
        importance = dm.importance?.toImportanceRM()
    )
}
