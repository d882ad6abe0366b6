/*
 * Converts a ReplyMessage into a ReplyMessageRequestModel by copying each field into a local and
 * passing the locals to the constructor. Attachments are converted one by one with toRecipient,
 * and importance is translated through a private enum mapping.
 */
package mapping.request2

import app.mail.request.ReplyMessage
import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM
import com.microsoft.graph.models.Importance
import mail.request.ReplyMessageRequestModel

fun ReplyMessage.mapReplyMessage(): ReplyMessageRequestModel {
    val loginAccountEmail = loginAccountEmail
    val messageId = messageId
    val bodyText = body
    val isBodyHtml = isHtmlBody
    val isReplyAllEnabled = isReplyAll
    val attachments = attachments
        ?.map { it.toRecipient() }
    val subjectText = subject
    // A null importance stays null rather than becoming Normal; only a present value goes through
    // mapImportance.
    val importance = importance?.let { mapImportance(it) }

    return ReplyMessageRequestModel(
        loginAccountEmail = loginAccountEmail,
        messageId = messageId,
        body = bodyText,
        isHtmlBody = isBodyHtml,
        isReplyAll = isReplyAllEnabled,
        attachments = attachments,
        subject = subjectText,
        importance = importance
    )
}

/**
 * The when needs no else branch because it covers every ImportanceRM value, each mapped to the
 * Graph Importance of the same name.
 */
private fun mapImportance(importanceRM: ImportanceRM): Importance = when (importanceRM) {
    ImportanceRM.Low -> Importance.Low
    ImportanceRM.Normal -> Importance.Normal
    ImportanceRM.High -> Importance.High
}
