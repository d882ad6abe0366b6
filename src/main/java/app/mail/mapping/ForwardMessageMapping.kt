package app.mail.mapping

import app.mail.draft.AttachmentDM
import app.mail.draft.ForwardMessageDm
import app.mail.request.AttachmentRM
import app.mail.request.ForwardMessageRequest
import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM
import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM

/**
 * Unlike the reply and send mappers, this one also carries the server id as route.
 */
private fun mapAttachment(dm: AttachmentDM): AttachmentRM {
    return AttachmentRM(
        fileName = dm.fileName,
        mimeType = dm.mimeType,
        bytes = dm.bytes,
        byteCount = dm.byteCount,
        route = dm.serverId
    )
}

/**
 * Only to is required; cc, bcc, attachments and importance stay null when absent.
 */
fun mapForwardMessage(dm: ForwardMessageDm): ForwardMessageRequest {
    return ForwardMessageRequest(
        loginEmail = dm.loginAccountEmailAlias,
        messageId = dm.messageIdAlias,
        toRecipients = dm.toRecipientsAlias.map { it.mapEmailAddress() },
        ccRecipients = dm.ccRecipientsAlias?.map { it.mapEmailAddress() },
        bccRecipients = dm.bccRecipientsAlias?.map { it.mapEmailAddress() },
        body = dm.bodyAlias,
        isHtmlBody = dm.isHtmlBodyAlias,
        attachments = dm.attachmentsAlias?.map { mapAttachment(it) },
        subject = dm.subjectAlias,
        importance = dm.importanceAlias?.toImportanceRM()
    )
}

/**
 * The when is exhaustive, so a new importance level must also be mapped here.
 */
private fun ImportanceDM.toImportanceRM(): ImportanceRM = when (this) {
    ImportanceDM.Low -> ImportanceRM.Low
    ImportanceDM.Normal -> ImportanceRM.Normal
    ImportanceDM.High -> ImportanceRM.High
}
