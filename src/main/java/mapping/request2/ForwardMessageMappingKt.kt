package mapping.request2

import app.mail.request.ForwardMessageRequest
import app.mail.request.Recipient
import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM
import com.microsoft.graph.models.Importance
import mail.request.ForwardMessageRequestModel
import mail.request.RecipientDSM

/**
 * The To list is always mapped. Cc, bcc, attachments and importance stay null when absent instead
 * of becoming empty lists.
 */
internal fun ForwardMessageRequest.toForwardMessage(): ForwardMessageRequestModel {
    return ForwardMessageRequestModel(
        loginAccountEmail = this.loginEmail,
        messageId = this.messageIdValue,
        toRecipients = this.toList.map { it.toEmailRecipient() },
        ccRecipients = this.ccList?.map { it.toEmailRecipient() },
        bccRecipients = this.bccList?.map { it.toEmailRecipient() },
        bodyText = this.bodyText,
        isHtmlBody = this.isHtmlBodyFlag,
        attachments = this.attachmentList?.map { it.toAttachment() },
        subjectText = this.subjectText,
        importance = this.importanceLevel?.toImportance()
    )
}

/**
 * Maps each level one to one. The exhaustive when forces an update if ImportanceRM gains a value.
 */
private fun ImportanceRM.toImportance(): Importance {
    return when (this) {
        ImportanceRM.Low -> Importance.Low
        ImportanceRM.Normal -> Importance.Normal
        ImportanceRM.High -> Importance.High
    }
}

private fun Recipient.toEmailRecipient(): RecipientDSM {
    return RecipientDSM(emailAddress = this.emailAddress, displayNameOrNull = this.displayNameOrNull)
}
