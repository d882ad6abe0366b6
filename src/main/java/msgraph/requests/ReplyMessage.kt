/*
 * Sends a reply or reply-all to a message in the login account's own mailbox. It builds a Message
 * holding only the fields the model sets and posts it to the endpoint chosen by isReplyAll.
 * Success is Unit and is returned only when the post does not throw.
 */
package msgraph.requests

import com.microsoft.graph.models.BodyType
import msgraph.request.MSGraphSDKBaseRequest
import logging.Logger2
import mail.request.ReplyMessageRequestModel
import com.microsoft.graph.models.ItemBody
import com.microsoft.graph.users.item.messages.item.reply.ReplyPostRequestBody
import com.microsoft.graph.users.item.messages.item.replyall.ReplyAllPostRequestBody
import com.microsoft.graph.models.Message
import com.microsoft.graph.serviceclient.GraphServiceClient
import mapping.request2.toMessage
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult

class ReplyMessage(
    log: Logger2
) : MSGraphSDKBaseRequest<ReplyMessageRequestModel, Unit>(log) {

    override val requestName: String
        get() = "ReplyMessage"

    companion object {
        const val logTag = "MSGReplyMess"
    }

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: ReplyMessageRequestModel
    ): BaseRepoResult<Unit> {
        log.info(logTag, "Replying to message for account: ${log.redact(requestModel.loginAccountEmail)}")

        // The mailbox is always the login account's, with no resolveUserClient, and messageId is
        // used as given, without the URL-safe base64 encoding the other requests apply.
        val message = graphClient
            .users()
            .byUserId(requestModel.loginAccountEmail)
            .messages()
            .byMessageId(requestModel.messageId)

        // Null model fields are left unset, and an empty attachment list is skipped just like a
        // null one.
        val bodyMessage = Message().apply {
            requestModel.subject?.let { setSubject(it) }
            requestModel.body?.let { body ->
                setBody(ItemBody().apply {
                    // The content type follows isHtmlBody and is set only when a body is present.
                    setContentType(if (requestModel.isHtmlBody) BodyType.Html else BodyType.Text)
                    setContent(body)
                })
            }
            requestModel.attachments?.takeIf(List<*>::isNotEmpty)?.let { atts ->
                setAttachments(atts.map { it.toMessage() })
            }
            requestModel.importance?.let { setImportance(it) }
        }

        // Both endpoints receive the same Message; only the choice between reply and reply-all
        // differs.
        if (requestModel.isReplyAll) {
            message.replyAll().post(ReplyAllPostRequestBody().apply {
                setMessage(bodyMessage)
            })
        } else {
            message.reply().post(ReplyPostRequestBody().apply {
                setMessage(bodyMessage)
            })
        }

        log.info(logTag, "Successfully replied to message for account: ${log.redact(requestModel.loginAccountEmail)}")
        return SuccessRepoResult(Unit)
    }
}
