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

private fun ImportanceDM.toImportanceRM(): ImportanceRM = when (this) {
    ImportanceDM.Low -> ImportanceRM.Low
    ImportanceDM.Normal -> ImportanceRM.Normal
    ImportanceDM.High -> ImportanceRM.High
}

/**
 * This is public because the draft, forward and update mappers in this package reuse it. The
 * display name goes into name.
 */
fun RecipientDM.mapEmailAddress(): Recipient {
    return Recipient(emailAddress = address, name = display)
}

/**
 * Only to is required; missing cc, bcc, attachments and importance stay null. The classification
 * header name and value become xClassification and xClassificationLabel.
 */
fun mapSendMailRequest(dm: SendMailDM): SendMail {
    return SendMail(
        loginAccountEmail = dm.loginAccountEmail2,
        toRecipients = dm.toRecipients2.map { it.mapEmailAddress() },
        ccRecipients = dm.ccRecipients2?.map { it.mapEmailAddress() },
        bccRecipients = dm.bccRecipients2?.map { it.mapEmailAddress() },
        subject = dm.subject2,
        body = dm.body2,
        isHtmlBody = dm.isHtmlBody2,
        attachments = dm.attachments2?.map { it.toAttachmentRM() },
        saveInSentItems = dm.isSaveToSentItems2,
        importance = dm.importance2?.toImportanceRM(),
        xClassification = dm.classificationXHeaderName2,
        xClassificationLabel = dm.classificationXHeaderValue2
    )
}
