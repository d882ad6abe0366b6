package app.mail.mapping

import app.mail.draft.AttachmentDM
import app.mail.draft.ReplyMessageDM
import app.mail.request.AttachmentRM
import app.mail.request.ReplyMessage
import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM
import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM

/**
 * Copies only four attachment fields; route is left to its AttachmentRM default.
 */
private fun AttachmentDM.toAttachmentRM(): AttachmentRM {
    return AttachmentRM(
        fileName = fileName,
        mimeType = mimeType,
        bytes = bytes,
        byteCount = byteCount
    )
}

/**
 * The when is exhaustive, so an unmapped importance level fails compilation.
 */
private fun ImportanceDM.toImportanceRM(): ImportanceRM = when (this) {
    ImportanceDM.Low -> ImportanceRM.Low
    ImportanceDM.Normal -> ImportanceRM.Normal
    ImportanceDM.High -> ImportanceRM.High
}

/**
 * Attachments and importance stay null when absent instead of defaulting to an empty list or
 * Normal.
 */
fun mapReplyMessage(dm: ReplyMessageDM): ReplyMessage {
    return ReplyMessage(
        loginAccountEmail = dm.accountEmail,
        messageId = dm.messageIdValue,
        body = dm.bodyText,
        isHtmlBody = dm.isHtmlBodyEnabled,
        replyAll = dm.isReplyAllEnabled,
        attachments = dm.attachmentItems?.map { it.toAttachmentRM() },
        subject = dm.subjectText,
        importance = dm.importanceValue?.toImportanceRM()
    )
}
