package mapping.request2

import app.mail.request.ReplyMessage
import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM
import com.microsoft.graph.models.Importance
import mail.request.ReplyMessageRequestModel

/**
 * Null optional fields stay null; no defaults are filled in here.
 */
fun ReplyMessage.mapReplyMessage(): ReplyMessageRequestModel {
    val loginAccountEmail = loginAccountEmailAlias
    val messageId = messageIdAlias
    val bodyText = bodyTextAlias
    val isBodyHtml = isBodyHtmlAlias
    val isReplyAllEnabled = isReplyAllEnabledAlias
    val attachments = attachmentsAlias
        ?.map { it.toRecipient() }
    val subjectText = subjectTextAlias
    val importance = importanceLevelAlias?.let { mapImportance(it) }

    return ReplyMessageRequestModel(
        loginAccountEmail = loginAccountEmail,
        messageId = messageId,
        bodyText = bodyText,
        isText = isBodyHtml,
        isReplyAllEnabled = isReplyAllEnabled,
        attachments = attachments,
        subjectText = subjectText,
        importanceLevel = importance
    )
}

/**
 * The when is exhaustive, so a new ImportanceRM constant will not compile until it is mapped here.
 */
private fun mapImportance(importanceRM: ImportanceRM): Importance = when (importanceRM) {
    ImportanceRM.Low -> Importance.Low
    ImportanceRM.Normal -> Importance.Normal
    ImportanceRM.High -> Importance.High
}
