/*
 * Converts mail draft and attachment requests from the app layer into their DSM request models.
 * Draft creation and draft update follow the same steps: an optional body is wrapped with its HTML
 * flag into MessageBodyDSM, recipient lists go through toDsmRecipientEntry, and importance goes
 * through toImportance. The other mappers copy identifiers and emails straight across.
 */
package mapping.request2

import app.mail.request.AddEmailAttachmentRM
import app.mail.request.CreateDraftRequestRM
import app.mail.request.CreateReplyDraftRM
import app.mail.request.DeleteEmailAttachmentRM
import app.mail.request.Recipient as RecipientRM
import app.mail.request.UpdateDraftRM
import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM
import com.microsoft.graph.models.Importance
import mail.request.AddEmailAttachmentRequestModel
import mail.request.CreateDraftRequestModel
import mail.request.CreateReplyDraftRequestModel
import mail.request.DeleteEmailAttachmentRequestModel as DeleteEmailAttachmentRequest
import mail.request.MessageBodyDSM as MessageBody2
import mail.request.RecipientDSM
import mail.request.UpdateDraftRequestModel

/**
 * Both contentBytes and inputStream are carried over as given. Nothing here chooses between them
 * or checks them against sizeBytes.
 */
fun AddEmailAttachmentRM.toDsmMessageBody(): AddEmailAttachmentRequestModel {
  return AddEmailAttachmentRequestModel(
      loginAccountEmail = loginAccountEmail,
      ownerEmail = ownerEmail,
      messageId = messageId,
      displayName = displayName,
      mimeType = mimeType,
      sizeBytes = sizeBytes,
      contentBytes = contentBytes,
      inputStream = inputStream
  )
}

fun CreateDraftRequestRM.toDsmDraft(): CreateDraftRequestModel {
  return CreateDraftRequestModel(

      loginAccountEmail = loginAccountEmail,
      subject = subject,
      body = body?.let {
        // isHtmlBody is used only when a body exists, so a null body yields a null body model
        // whatever the flag says.
        MessageBody2(it, isHtmlBody)
      },
      toRecipients = toRecipients.map { it.toDsmRecipientEntry() },
      ccRecipients = ccRecipients?.map { it.toDsmRecipientEntry() },
      bccRecipients = bccRecipients?.map { it.toDsmRecipientEntry() },
      importance = importance?.toImportance(),
      classificationXHeaderName = this@toDsmDraft.classificationXHeaderName,
      classificationXHeaderValue = this@toDsmDraft.classificationXHeaderValue,
  )
}

/**
 * parentServerId becomes parentMessageId. Only the account, the parent id and the reply-all flag
 * are passed on.
 */
fun CreateReplyDraftRM.toDsmCategory(): CreateReplyDraftRequestModel {
  return CreateReplyDraftRequestModel(
      loginAccountEmail = loginAccountEmail,
      parentMessageId = parentServerId,
      isReplyAll = isReplyAll,
  )
}

fun DeleteEmailAttachmentRM.toDsmFlag(): DeleteEmailAttachmentRequest {
  return DeleteEmailAttachmentRequest(
      loginAccountEmail = loginAccountEmail,
      ownerEmail = ownerEmail,
      messageId = messageId,
      attachmentId = attachmentId
  )
}

/**
 * This when is an expression over the three levels, so adding an ImportanceRM value stops
 * compilation here until that value is mapped.
 */
fun ImportanceRM.toImportance(): Importance {
  return when (this) {
    ImportanceRM.Low -> Importance.Low
    ImportanceRM.Normal -> Importance.Normal
    ImportanceRM.High -> Importance.High
  }
}

fun RecipientRM.toDsmRecipientEntry() = RecipientDSM(
    email = email,
    displayName = displayName
)

/**
 * Works like toDsmDraft plus messageId. A null body, cc list, bcc list or importance stays null in
 * the update model.
 */
fun UpdateDraftRM.toDsmDraftV2(): UpdateDraftRequestModel {
  return UpdateDraftRequestModel(
      loginAccountEmail = loginAccountEmail,
      messageId = messageId,
      subject = subject,
      body = body?.let {
        MessageBody2(it, isHtmlBody)
      },
      toRecipients = toRecipients.map { it.toDsmRecipientEntry() },
      ccRecipients = ccRecipients?.map { it.toDsmRecipientEntry() },
      bccRecipients = bccRecipients?.map { it.toDsmRecipientEntry() },
      importance = importance?.toImportance(),
      classificationXHeaderName = this@toDsmDraftV2.classificationXHeaderName,
      classificationXHeaderValue = this@toDsmDraftV2.classificationXHeaderValue
  )
}
