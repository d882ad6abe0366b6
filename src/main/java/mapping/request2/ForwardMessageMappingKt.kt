/*
 * Builds a ForwardMessageRequestModel from a forward request by copying scalar fields and
 * converting the nested lists. To recipients are always mapped. Cc, bcc and attachments stay null
 * when absent rather than becoming empty lists, and importance goes through toImportance only when
 * present.
 */
package mapping.request2

import app.mail.request.ForwardMessageRM as ForwardMessageRequest
import app.mail.request.Recipient
import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM
import com.microsoft.graph.models.Importance
import mail.request.ForwardMessageRequestModel
import mail.request.RecipientDSM

internal fun ForwardMessageRequest.toForwardMessage(): ForwardMessageRequestModel {
    return ForwardMessageRequestModel(
        loginAccountEmail = this.loginAccountEmail,
        messageId = this.messageId,
        toRecipients = this.toRecipients.map { it.toEmailRecipient() },
        ccRecipients = this.ccRecipients?.map { it.toEmailRecipient() },
        bccRecipients = this.bccRecipients?.map { it.toEmailRecipient() },
        body = this.body,
        isHtmlBody = this.isHtmlBody,
        attachments = this.attachments?.map { it.toRecipient() },
        subject = this.subject,
        importance = this.importance?.toImportance()
    )
}

/**
 * Each recipient keeps only its email and display name.
 */
private fun Recipient.toEmailRecipient(): RecipientDSM {
    return RecipientDSM(email = this.email, displayName = this.displayName)
}
