/*
 * Builds a SendMailRequestModel from a SendMail. Each recipient list is converted to RecipientDSM
 * through mapRecipient, the body text and its HTML flag are wrapped into one message body,
 * attachments go through toRecipient and importance through a private enum mapping. The
 * classification header name and value pass through unchanged.
 */
package mapping.request2

import app.mail.request.Recipient
import app.mail.request.SendMail
import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM
import com.microsoft.graph.models.Importance
import mail.request.MessageBodyDSM as MessageBody2
import mail.request.RecipientDSM
import mail.request.SendMailRequestModel

/**
 * Only toRecipients is mapped without a null check; cc, bcc, body, attachments and importance stay
 * null when absent.
 */
fun SendMail.mapSendMail(): SendMailRequestModel = SendMailRequestModel(
    loginAccountEmail = loginAccountEmail,
    toRecipients = toRecipients.map(::mapRecipient),
    ccRecipients = ccRecipients?.map(::mapRecipient),
    bccRecipients = bccRecipients?.map(::mapRecipient),
    subject = subject,
    body = body?.let { MessageBody2(it, isHtmlBody) },
    attachments = attachments
        ?.map { it.toRecipient() },
    saveToSentItems = saveToSentItems,
    importance = importance
        ?.let { mapImportance(it) },
    classificationXHeaderName = classificationXHeaderName,
    classificationXHeaderValue = classificationXHeaderValue
)

private fun mapImportance(importanceRM: ImportanceRM): Importance = when (importanceRM) {
    ImportanceRM.Low -> Importance.Low
    ImportanceRM.Normal -> Importance.Normal
    ImportanceRM.High -> Importance.High
}

private fun mapRecipient(recipient: Recipient): RecipientDSM = RecipientDSM(
    email = recipient.email,
    displayName = recipient.displayName
)
