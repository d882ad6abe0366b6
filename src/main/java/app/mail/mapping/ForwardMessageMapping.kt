/*
 * Converts a domain forward-message command into the forward request model. Recipients reuse the
 * shared mapEmailAddress extension, attachments go through the private attachment mapper below,
 * and importance goes through this file's own enum converter. Optional lists and importance stay
 * null when absent.
 */
package app.mail.mapping

import app.mail.draft.AttachmentDM
import app.mail.draft.ForwardMessageDM as ForwardMessageDm
import app.mail.request.AttachmentRM
import app.mail.request.ForwardMessageRM as ForwardMessageRequest
import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM
import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM

/**
 * Unlike the attachment converters in the reply and send mappers, this one also carries
 * serverAttachmentId across.
 */
private fun mapAttachment(dm: AttachmentDM): AttachmentRM {
    return AttachmentRM(
        name = dm.name,
        contentType = dm.contentType,
        contentBytes = dm.contentBytes,
        size = dm.size,
        serverAttachmentId = dm.serverAttachmentId
    )
}

/**
 * Attachments map one to one in input order, and a null attachment list stays null rather than
 * becoming empty.
 */
fun mapForwardMessage(dm: ForwardMessageDm): ForwardMessageRequest {
    return ForwardMessageRequest(
        loginAccountEmail = dm.loginAccountEmail,
        messageId = dm.messageId,
        toRecipients = dm.toRecipients.map { it.mapEmailAddress() },
        ccRecipients = dm.ccRecipients?.map { it.mapEmailAddress() },
        bccRecipients = dm.bccRecipients?.map { it.mapEmailAddress() },
        body = dm.body,
        isHtmlBody = dm.isHtmlBody,
        attachments = dm.attachments?.map { mapAttachment(it) },
        subject = dm.subject,
        importance = dm.importance?.toImportanceRM()
    )
}

/**
 * This when is exhaustive, so a new ImportanceDM constant causes a compile error until it is
 * mapped.
 */
private fun ImportanceDM.toImportanceRM(): ImportanceRM = when (this) {
    ImportanceDM.Low -> ImportanceRM.Low
    ImportanceDM.Normal -> ImportanceRM.Normal
    ImportanceDM.High -> ImportanceRM.High
}
