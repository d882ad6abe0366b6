/*
 * Forwards a mail message through Microsoft Graph and makes the forward draft's attachments match
 * the ones the caller wants to keep. invokeSdk reads the source message's attachment ids first,
 * creates a forward draft addressed to the To recipients, and patches its other fields. It then
 * calls reconcileAttachments before sending. Reconciliation removes carried attachments the caller
 * no longer lists and uploads the ones the draft lacks, guarded by isIdNamespaceMismatch. Sending
 * comes last, so the sent message reflects every change.
 */
package msgraph.requests

import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.models.BodyType
import graphutils.fromUrlSafeBase64
import com.microsoft.graph.users.item.messages.item.createforward.CreateForwardPostRequestBody
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.AttachmentDSM as AttachmentDsm
import mail.request.ForwardMessageRequestModel
import mapping.request2.toAttachment
import mapping.request2.toMessage
import com.microsoft.graph.users.item.messages.item.MessageItemRequestBuilder as MessageRequestBuilder
import com.microsoft.graph.models.Attachment as BaseItem
import com.microsoft.graph.models.Message as ItemModel
import com.microsoft.graph.models.ItemBody as MessageBody
import msgraph.request.MSGraphSDKBaseRequest

class MailForwardMessage(log: Logger2) :
  MSGraphSDKBaseRequest<ForwardMessageRequestModel, Unit>(log) {

  override val requestName: String = "ForwardMessage"

  /**
   * Deletes the carried attachment at [ordinal] from the draft. An ordinal outside
   * [carriedAttachments], or an attachment without an id, is logged and skipped.
   */
  fun MessageRequestBuilder.removeCarriedAttachment(
    carriedAttachments: List<BaseItem>,
    ordinal: Int,
  ) {
    // getOrNull returns null for a negative ordinal or one at or past the end, for example ordinal
    // 3 when three attachments are carried.
    val attachment = carriedAttachments.getOrNull(ordinal)
    if (attachment == null) {
      log.warn(
        logTag,
        "Forward attachment removal skipped: ordinal $ordinal is outside the " +
          "${carriedAttachments.size} attachment(s) the draft is carrying",
      )
      return
    }
    val identifier = attachment.getId()
    if (identifier == null) {
      log.warn(
        logTag,
        "Forward attachment removal skipped: carried attachment at ordinal $ordinal has no id",
      )
      return
    }
    // Deletes by the draft's raw id, not the decoded form used for comparison. The ordinal comes
    // from the source message's id list, so this relies on the draft listing its carried
    // attachments in the same order.
    attachments().byAttachmentId(identifier).delete()
  }

  /**
   * True when both id sets are non-empty but share no id; the caller then skips every removal and
   * keeps all carried attachments.
   */
  fun isIdNamespaceMismatch(
    keptServerAttachmentIds: Set<String>,
    carriedServerAttachmentIds: Set<String>,
  ): Boolean {
    // With an empty side there is nothing to compare, so removals go ahead; with no kept ids,
    // every carried attachment is removed.
    if (keptServerAttachmentIds.isEmpty() || carriedServerAttachmentIds.isEmpty()) return false
    // A single shared id is enough to treat both sides as comparable.
    if (keptServerAttachmentIds.any { it in carriedServerAttachmentIds }) return false

    log.error(
      logTag,
      "Forward attachment removals skipped: none of the ${keptServerAttachmentIds.size} kept " +
        "attachment id(s) appear among the forwarded message's ${carriedServerAttachmentIds.size} " +
        "id(s), so the two sides are not in the same identifier namespace. Sending with every " +
        "auto-carried attachment intact.",
    )
    return true
  }

  /** Uploads [attachment] to the draft as a file attachment; skipped when it has no content bytes. */
  fun MessageRequestBuilder.addKeptAttachment(attachment: AttachmentDsm) {
    // Only attachments with bytes can be uploaded; the rest are left out of the forward with a
    // warning.
    if (attachment.contentBytes == null) {
      log.warn(
        logTag,
        "Forward attachment upload skipped: an attachment not present on the forwarded message " +
          "carries no content bytes, so it cannot be uploaded.",
      )
      return
    }
    // The OData type marks the posted attachment as a file attachment.
    attachments().post(attachment.toMessage().apply { setOdataType(fileAttachmentType) })
  }

  /** The message's attachments, fetched with only their ids selected. */
  fun MessageRequestBuilder.getCarriedAttachments(): List<BaseItem> {
    // Selecting only ids keeps the response small; a null response yields an empty list.
    return attachments()
      .get { requestConfig -> requestConfig.queryParameters?.select = selectIdOnly }
      ?.getValue()
      .orEmpty()
  }

  /** The ids of [getCarriedAttachments], decoded; null for an attachment without an id. */
  fun MessageRequestBuilder.getCarriedAttachmentIds(): List<String?> {
    // Ids are decoded so they can be compared against serverAttachmentId values in
    // reconcileAttachments.
    return getCarriedAttachments().map { attachment ->
      attachment.getId()?.fromUrlSafeBase64()
    }
  }

  /**
   * Removes each carried attachment whose reference id is not among the kept ids, then uploads
   * every attachment in [attachments] that the draft does not already carry.
   */
  fun MessageRequestBuilder.reconcileAttachments(
    referenceIds: List<String?>,
    attachments: List<AttachmentDsm>,
  ) {
    // Attachments without a server id are treated as new and never count as kept.
    val keptServerAttachmentIds = attachments.mapNotNull { it.serverAttachmentId }.toSet()
    val carriedServerAttachmentIds =
      referenceIds.filterNotNull().toSet()

    // Fetched once, so every removal ordinal indexes the same snapshot while the deletions
    // proceed.
    val carriedAttachments = getCarriedAttachments()

    log.debug(
      logTag,
      "Forward reconciliation: reference=${referenceIds.size} " +
        "carried=${carriedAttachments.size} local=${attachments.size} " +
        "kept=${keptServerAttachmentIds.size}",
    )

    if (carriedAttachments.isNotEmpty() &&
      !isIdNamespaceMismatch(keptServerAttachmentIds, carriedServerAttachmentIds)
    ) {
      // Worked example: reference ids [a, null, b] with kept {a} remove ordinals 1 and 2; a null
      // reference id is always removed.
      referenceIds
        .withIndex()
        .filter { (_, id) -> id == null || id !in keptServerAttachmentIds }
        .map { it.index }
        .sorted()
        .forEach { ordinal -> removeCarriedAttachment(carriedAttachments, ordinal) }
    }

    // Uploads attachments whose server id is absent from the source ids, including those with no
    // server id; with kept {a, c} and source {a, b}, only c is uploaded. This check runs even when
    // removals were skipped.
    attachments
      .filter { attachment ->
        attachment.serverAttachmentId !in carriedServerAttachmentIds
      }
      .forEach { attachment -> addKeptAttachment(attachment) }
  }

  override suspend fun invokeSdk(
    graphClient: GraphServiceClient,
    requestModel: ForwardMessageRequestModel,
  ): BaseRepoResult<Unit> {
    log.info(
      logTag,
      "Forwarding message for account: ${
        log.redact(requestModel.loginAccountEmail)
      }",
    )

    val messagesRequestBuilder =
      graphClient.users().byUserId(requestModel.loginAccountEmail).messages()
    val messageBuilder = messagesRequestBuilder.byMessageId(requestModel.messageId)
    // Attachment ids of the source message, read before the forward draft is created.
    val sourceAttachmentIds = messageBuilder.getCarriedAttachmentIds()

    val createForwardRequestBuilder = messageBuilder.createForward()
    val createForwardRequestBody =
      CreateForwardPostRequestBody().apply {
        setToRecipients(requestModel.toRecipients.map { it.toAttachment() })
      }
    // A null draft or a draft without an id aborts with an IllegalStateException before anything
    // is patched or sent.
    val forwardedMessage =
      createForwardRequestBuilder.post(createForwardRequestBody)
        ?: error(
          "createForward returned null for account ${
            log.redact(requestModel.loginAccountEmail)
          }",
        )
    val forwardedMessageId =
      forwardedMessage.getId()
        ?: error(
          "Forward draft has no id for account ${
            log.redact(requestModel.loginAccountEmail)
          }",
        )

    val forwardedMessageBuilder = messagesRequestBuilder.byMessageId(forwardedMessageId)
    // Only non-null request fields are set, so the patch leaves the draft's other values as
    // createForward made them.
    val updateMessage =
      ItemModel().apply {
        requestModel.subject?.let { setSubject(it) }
        requestModel.body?.let { body ->
          setBody(
            MessageBody().apply {
              setContentType(
                if (requestModel.isHtmlBody) {
                  BodyType.Html
                } else {
                  BodyType.Text
                },
              )
              setContent(body)
            },
          )
        }
        requestModel.ccRecipients?.let { ccRecipients ->
          setCcRecipients(ccRecipients.map { it.toAttachment() })
        }
        requestModel.bccRecipients?.let { bccRecipients ->
          setBccRecipients(bccRecipients.map { it.toAttachment() })
        }
        requestModel.importance?.let { importance -> setImportance(importance) }
      }

    forwardedMessageBuilder.patch(updateMessage)
    forwardedMessageBuilder.reconcileAttachments(
      referenceIds = sourceAttachmentIds,
      attachments = requestModel.attachments ?: emptyList(),
    )

    // Sends the draft itself, so nothing is sent if any earlier step throws.
    forwardedMessageBuilder
      .send()
      .post()

    log.info(
      logTag,
      "Successfully forwarded message for account: ${
        log.redact(requestModel.loginAccountEmail)
      }",
    )
    return SuccessRepoResult(Unit)
  }

  companion object {
    const val logTag = "MSGFrwdMes"
    const val fileAttachmentType = "#microsoft.graph.fileAttachment"

    @JvmField
    val selectIdOnly = arrayOf("id")
  }
}
