/*
 * Creates a reply or reply-all draft of an existing message in the login account's mailbox and
 * returns it mapped to the app's message projection. The request model picks the Graph action. The
 * parent message id is converted with toUrlSafeBase64 before it goes into the path, and the mapped
 * draft is wrapped in a success result.
 */
package msgraph.requests

import graphutils.toUrlSafeBase64
import logging.Logger2
import app.mapping.response.mapDraftMessage
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import mail.request.CreateReplyDraftRequestModel
import mail.request.MessageProjectedDSM as MessageProjection
import com.microsoft.graph.users.item.messages.item.createreplyall.CreateReplyAllPostRequestBody
import com.microsoft.graph.users.item.messages.item.createreply.CreateReplyPostRequestBody
import com.microsoft.graph.serviceclient.GraphServiceClient
import msgraph.request.MSGraphSDKBaseRequest

/**
 * Creates a reply or reply-all draft via SDK.
 */
class CreateReplyDraft(log: Logger2) : MSGraphSDKBaseRequest<CreateReplyDraftRequestModel, MessageProjection?>(log) {
    override val requestName = "MailCreateReplyDraft"

    override suspend fun invokeSdk(graphClient: GraphServiceClient, requestModel: CreateReplyDraftRequestModel): BaseRepoResult<MessageProjection?> {
        log.info(openLOG_TAG, "Creating reply draft for account: ${log.redact(requestModel.loginAccountEmail)}")
        val messageRequest = graphClient.users().byUserId(requestModel.loginAccountEmail)
            .messages().byMessageId(requestModel.parentMessageId.toUrlSafeBase64())
        // Both actions are posted with empty bodies, so the draft is created with no comment and
        // no extra recipients; isReplyAll only switches between the two endpoints.
        val createdDraft = if (requestModel.isReplyAll) {
            messageRequest.createReplyAll().post(CreateReplyAllPostRequestBody())
        } else {
            messageRequest.createReply().post(CreateReplyPostRequestBody())
        }
        log.info(openLOG_TAG, "Successfully created reply draft for account: ${log.redact(requestModel.loginAccountEmail)}")
        // A null SDK response still gives a success result carrying null, not an error, while
        // exceptions from post are not caught here.
        return SuccessRepoResult(if (createdDraft != null) mapDraftMessage(createdDraft) else null)
    }


    companion object {
        private const val openLOG_TAG = "MailCreateReplyDraft"
    }
}
