/*
 * Converts a domain send-mail command into the send request model. This file also hosts the public
 * mapEmailAddress extension that the draft and forward mappers in this package rely on for
 * recipients. Attachments and importance use private converters kept here.
 */
package app.mail.mapping

import app.mail.draft.AttachmentDM
import app.mail.draft.RecipientDM
import app.mail.draft.SendMailDM
import app.mail.request.AttachmentRM
import app.mail.request.Recipient
import app.mail.request.SendMail
import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM
import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM

/**
 * Copies the name, content type, bytes and size of each attachment.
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
 * This when is exhaustive, so it must list every ImportanceDM constant.
 */
private fun ImportanceDM.toImportanceRM(): ImportanceRM = when (this) {
    ImportanceDM.Low -> ImportanceRM.Low
    ImportanceDM.Normal -> ImportanceRM.Normal
    ImportanceDM.High -> ImportanceRM.High
}

/**
 * This is public rather than private because other mapping files call it, and it copies only the
 * email and display name.
 */
fun RecipientDM.mapEmailAddress(): Recipient {
    return Recipient(email = email, displayName = displayName)
}

/**
 * toRecipients is mapped without a safe call, so it must be non-null. Cc, bcc, attachments and
 * importance pass null through, and saveToSentItems is copied as given.
 */
fun mapSendMailRequest(dm: SendMailDM): SendMail {
    return SendMail(
        loginAccountEmail = dm.loginAccountEmail,
        toRecipients = dm.toRecipients.map { it.mapEmailAddress() },
        ccRecipients = dm.ccRecipients?.map { it.mapEmailAddress() },
        bccRecipients = dm.bccRecipients?.map { it.mapEmailAddress() },
        subject = dm.subject,
        body = dm.body,
        isHtmlBody = dm.isHtmlBody,
        attachments = dm.attachments?.map { it.toAttachmentRM() },
        saveToSentItems = dm.saveToSentItems,
        importance = dm.importance?.toImportanceRM(),
        classificationXHeaderName = dm.classificationXHeaderName,
        classificationXHeaderValue = dm.classificationXHeaderValue
    )
}
