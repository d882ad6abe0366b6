/*
 * Turns domain-layer draft commands into their request models: creating and updating drafts, reply
 * drafts, and adding or removing attachments. The create and update mappers handle recipients and
 * importance the same way. Recipients go through the package-wide mapEmailAddress extension
 * declared beside the send-mail mapper. Importance goes through a private enum converter kept in
 * this file. Each mapper is a pure field copy that adds no validation or defaults.
 */
package app.mail.mapping

import app.mail.draft.AddEmailAttachmentDM
import app.mail.draft.CreateDraftDM
import app.mail.draft.CreateReplyDraftDM
import app.mail.draft.DeleteEmailAttachmentDM as DeleteEmailAttachmentDm
import app.mail.draft.UpdateDraftDM
import app.mail.request.AddEmailAttachmentRM
import app.mail.request.CreateDraftRequestRM
import app.mail.request.CreateReplyDraftRM
import app.mail.request.DeleteEmailAttachmentRM
import app.mail.request.UpdateDraftRM
import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM
import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM

/**
 * Copies an add-attachment command; sizeBytes is passed through as supplied rather than derived
 * from contentBytes.
 */
fun mapDraftSummary(dm: AddEmailAttachmentDM): AddEmailAttachmentRM {
    return AddEmailAttachmentRM(
        loginAccountEmail = dm.loginAccountEmail,
        ownerEmail = dm.ownerEmail,
        messageId = dm.messageId,
        displayName = dm.displayName,
        mimeType = dm.mimeType,
        sizeBytes = dm.sizeBytes,
        contentBytes = dm.contentBytes
    )
}

/**
 * toRecipients is required, while cc and bcc keep their nullability: null stays null rather than
 * becoming an empty list, and an empty list stays empty.
 */
fun mapDraftDetails(dm: CreateDraftDM): CreateDraftRequestRM {
    return CreateDraftRequestRM(
        loginAccountEmail = dm.loginAccountEmail,
        subject = dm.subject,
        body = dm.body,
        isHtmlBody = dm.isHtmlBody,
        toRecipients = dm.toRecipients.map { it.mapEmailAddress() },
        ccRecipients = dm.ccRecipients?.map { it.mapEmailAddress() },
        bccRecipients = dm.bccRecipients?.map { it.mapEmailAddress() },
        importance = dm.importance?.toImportanceRM(),
        classificationXHeaderName = dm.classificationXHeaderName,
        classificationXHeaderValue = dm.classificationXHeaderValue
    )
}

/**
 * Reply drafts carry only the account, the parent message's server id and the reply-all choice.
 */
fun mapDraftFlags(dm: CreateReplyDraftDM): CreateReplyDraftRM {
    return CreateReplyDraftRM(
        loginAccountEmail = dm.loginAccountEmail,
        parentServerId = dm.parentServerId,
        isReplyAll = dm.isReplyAll
    )
}

/**
 * Copies the attachment-removal command, which identifies the attachment by message id plus
 * attachment id under the given owner mailbox.
 */
fun mapDraftAddresses(dm: DeleteEmailAttachmentDm): DeleteEmailAttachmentRM {
    return DeleteEmailAttachmentRM(
        loginAccountEmail = dm.loginAccountEmail,
        ownerEmail = dm.ownerEmail,
        messageId = dm.messageId,
        attachmentId = dm.attachmentId
    )
}

/**
 * This is an exhaustive when with no else branch, so adding a constant to ImportanceDM fails
 * compilation here until it is mapped. The function is private, so each mapping file keeps its own
 * copy without clashing.
 */
private fun ImportanceDM.toImportanceRM(): ImportanceRM = when (this) {
    ImportanceDM.Low -> ImportanceRM.Low
    ImportanceDM.Normal -> ImportanceRM.Normal
    ImportanceDM.High -> ImportanceRM.High
}

/**
 * Uses the same field handling as mapDraftDetails, plus the messageId of the draft being updated.
 */
fun mapDraftReplyDetails(dm: UpdateDraftDM): UpdateDraftRM {
    return UpdateDraftRM(
        loginAccountEmail = dm.loginAccountEmail,
        messageId = dm.messageId,
        subject = dm.subject,
        body = dm.body,
        isHtmlBody = dm.isHtmlBody,
        toRecipients = dm.toRecipients.map { it.mapEmailAddress() },
        ccRecipients = dm.ccRecipients?.map { it.mapEmailAddress() },
        bccRecipients = dm.bccRecipients?.map { it.mapEmailAddress() },
        importance = dm.importance?.toImportanceRM(),
        classificationXHeaderName = dm.classificationXHeaderName,
        classificationXHeaderValue = dm.classificationXHeaderValue
    )
}
