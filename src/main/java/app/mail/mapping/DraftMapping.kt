package app.mail.mapping

import app.mail.draft.AddEmailAttachmentDM
import app.mail.draft.CreateDraftDM
import app.mail.draft.CreateReplyDraftDM
import app.mail.draft.DeleteEmailAttachmentDm
import app.mail.draft.UpdateDraftDM
import app.mail.request.AddEmailAttachmentRM
import app.mail.request.CreateDraftRequestRM
import app.mail.request.CreateReplyDraftRM
import app.mail.request.DeleteEmailAttachmentRM
import app.mail.request.UpdateDraftRM
import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM
import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM

/**
 * Copies the attachment fields one to one; nothing is validated, converted or checked for size
 * here.
 */
fun mapDraftSummary(dm: AddEmailAttachmentDM): AddEmailAttachmentRM {
    return AddEmailAttachmentRM(
        loginAccountEmail = dm.accountEmail,
        userId = dm.mailboxOwnerEmail,
        messageId = dm.messageIdAlias,
        fileName = dm.attachmentName,
        mimeType = dm.contentType,
        bytes = dm.attachmentSize,
        byteCount = dm.rawBytes
    )
}

/**
 * To is required and always mapped; cc, bcc and importance stay null when absent rather than
 * becoming empty lists or Normal.
 */
fun mapDraftDetails(dm: CreateDraftDM): CreateDraftRequestRM {
    return CreateDraftRequestRM(
        loginAccountEmail = dm.accountEmail,
        subject = dm.subjectText,
        body = dm.bodyText,
        isHtmlBody = dm.isHtmlBody,
        to = dm.to.map { it.mapEmailAddress() },
        cc = dm.cc?.map { it.mapEmailAddress() },
        bcc = dm.bcc?.map { it.mapEmailAddress() },
        importance = dm.importanceLevel?.toImportanceRM(),
        classificationXHeaderName = dm.headerName,
        classificationXHeaderValue = dm.headerValue
    )
}

/**
 * The reply target is the parent message id; the reply-all flag passes through unchanged.
 */
fun mapDraftFlags(dm: CreateReplyDraftDM): CreateReplyDraftRM {
    return CreateReplyDraftRM(
        loginAccountEmail = dm.accountEmail,
        messageId = dm.parentId,
        isReplyAll = dm.isReplyAllFlag
    )
}

/**
 * Identifies one attachment by login account, mailbox owner, message id and attachment id.
 */
fun mapDraftAddresses(dm: DeleteEmailAttachmentDm): DeleteEmailAttachmentRM {
    return DeleteEmailAttachmentRM(
        loginEmail = dm.loginAccountEmailAlias,
        userId = dm.ownerEmailAlias,
        messageId = dm.messageIdAlias,
        attachmentId = dm.attachmentIdAlias
    )
}

/**
 * The when is exhaustive, so adding an ImportanceDM value fails compilation until it is mapped
 * here. Each mapping file keeps its own private copy.
 */
private fun ImportanceDM.toImportanceRM(): ImportanceRM = when (this) {
    ImportanceDM.Low -> ImportanceRM.Low
    ImportanceDM.Normal -> ImportanceRM.Normal
    ImportanceDM.High -> ImportanceRM.High
}

/**
 * Follows the same null rules as mapDraftDetails: missing cc, bcc or importance stay null.
 */
fun mapDraftReplyDetails(dm: UpdateDraftDM): UpdateDraftRM {
    return UpdateDraftRM(
        loginAccountEmail = dm.loginAccountEmail2,
        messageId = dm.messageId2,
        subject = dm.subject2,
        body = dm.body2,
        isHtmlBody = dm.isHtmlBody2,
        toRecipients = dm.toRecipients2.map { it.mapEmailAddress() },
        ccRecipients = dm.ccRecipients2?.map { it.mapEmailAddress() },
        bccRecipients = dm.bccRecipients2?.map { it.mapEmailAddress() },
        importance = dm.importance2?.toImportanceRM(),
        classificationXHeaderName = dm.classificationXHeaderName2,
        classificationXHeaderValue = dm.classificationXHeaderValue2
    )
}
