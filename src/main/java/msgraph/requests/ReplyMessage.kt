package msgraph.requests

import com.microsoft.graph.models.BodyType
import msgraph.request.MSGraphSDKBaseRequest
import logging.Logger2
import mail.request.ReplyMessageRequestModel
import vm7.lv6_2
import com.microsoft.graph.models.Message
import com.microsoft.graph.serviceclient.GraphServiceClient
import mappings.toMessage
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

        val message = graphClient
            .users()
            .byUserId(requestModel.loginAccountEmail)
            .messages()
            .byMessageId(requestModel.messageId)

        // Only fields present on the request are set on the reply; null subject, body and
        // importance stay unset, and an empty attachment list is treated the same as none.
        val bodyMessage = Message().apply {
            requestModel.subject?.let { s1(it) }
            requestModel.body?.let { body ->
                U0(lv6_2().apply {
                    // isHtmlBody only has an effect when a body is given.
                    u(if (requestModel.isHtmlBody) BodyType.Html else BodyType.Text)
                    s(body)
                })
            }
            requestModel.attachments?.takeIf(List<*>::isNotEmpty)?.let { atts ->
                S0(atts.map { it.toMessage() })
            }
            requestModel.importance?.let { d1(it) }
        }

        // Both branches send the same bodyMessage; only the call chosen by isReplyAll differs.
        if (requestModel.isReplyAll) {
            message.y().e(ndb.c_2().apply {
                r(bodyMessage)
            })
        } else {
            message.x().e(mdb.c_2().apply {
                r(bodyMessage)
            })
        }

        log.info(logTag, "Successfully replied to message for account: ${log.redact(requestModel.loginAccountEmail)}")
        // Success is returned only when the send above returns without throwing; exceptions
        // propagate to the caller.
        return SuccessRepoResult(Unit)
    }
}
