/*
 * Builds a SendMailDM from a SendMail request and the caller's login account, with private helpers
 * for recipients, attachments and importance. toRecipients is mapped without a safe call. Cc, bcc,
 * attachments and importance use safe calls, so each stays null when absent.
 */
package mapping.request

import annotations.NonNull2
import app.mail.draft.AttachmentDM
import app.mail.draft.RecipientDM
import app.mail.draft.SendMailDM
import attachments.tortero.AttachmentTORTERO
import attachments.tortero.SendMail
import attachments.tortero.RecipientTORTERO
import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM
import com.jalvidor.msprotocols.models.mail.ImportanceTORTERO

/**
 * Maps Send Mail request parameters to a [SendMailDM] for the given login account.
 */
@NonNull2
fun SendMail.mapSendMail(@NonNull2 loginAccountEmail: String): SendMailDM =
    SendMailDM(
        loginAccountEmail,
        toRecipients.map(RecipientTORTERO::mapSendRecipient),
        ccRecipients?.map(RecipientTORTERO::mapSendRecipient),
        bccRecipients?.map(RecipientTORTERO::mapSendRecipient),
        subject,
        body,
        isHtmlBody,
        attachments?.map(AttachmentTORTERO::mapAttachment),
        saveToSentItems,
        importance?.mapSendImportance(),
        classificationXHeaderName,
        classificationXHeaderValue)

/**
 * Maps one to one with no else branch, so a new importance constant needs a branch here.
 */
private fun ImportanceTORTERO.mapSendImportance() = when (this) {
    ImportanceTORTERO.Low -> ImportanceDM.Low
    ImportanceTORTERO.Normal -> ImportanceDM.Normal
    ImportanceTORTERO.High -> ImportanceDM.High
}

private fun RecipientTORTERO.mapSendRecipient() = RecipientDM(email, displayName)

/**
 * Fields are copied unchanged; a missing size is not derived from contentBytes.
 */
private fun AttachmentTORTERO.mapAttachment() =
        AttachmentDM(name, contentType, contentBytes, size)
