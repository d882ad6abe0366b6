/*
 * Fetches one message for a request owner and maps it to the sync message model. The message id is
 * URL-safe Base64 encoded, and the user route is resolved from the login account and the request
 * owner. The fields to select come from the request model or fall back to `MESSAGE_FIELDS`. A null
 * body from Graph still yields a success result carrying null, so callers must handle null data.
 */
package msgraph.requests

import logging.Logger2
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.serviceclient.GraphServiceClient
import mail.request.GetMessageRequestModel
import graphutils.toUrlSafeBase64
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.resolveUserClient
import outlook.sync.model.MessageDSM as MessageDsm
import com.microsoft.graph.users.item.messages.item.MessageItemRequestBuilder

internal class GetMessageRequest(log: Logger2) :
    MSGraphSDKBaseRequest<GetMessageRequestModel, MessageDsm?>(log) {

    override val requestName = "GetMessage"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: GetMessageRequestModel
    ): BaseRepoResult<MessageDsm?> {
        val messageId = requestModel.messageId.toUrlSafeBase64()
        log.info(TAG, "Fetching single message: account=${log.redact(requestModel.requestOwnerEmail)}")

        // A null `selectFields` list uses the `MESSAGE_FIELDS` array; a non-null list, even an
        // empty one, replaces it.
        val selectFields = requestModel.selectFields?.toTypedArray() ?: MESSAGE_FIELDS
        val result = resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.requestOwnerEmail
        ).messages()
            .byMessageId(messageId)
            .get { config -> applySelectFields(selectFields, config) }

        // Conversion happens only when Graph returned a body, so a null response gives a null
        // model.
        val resultDsm = result?.toMessageModel()
        if (resultDsm != null) {
            log.info(TAG, "Single message fetch succeeded: account=${log.redact(requestModel.requestOwnerEmail)}",
            )
        } else {
            log.info(TAG, "Single message fetch returned null body (unexpected null from Graph): account=${log.redact(requestModel.requestOwnerEmail)}",
            )
        }
        // Success wraps the model whether or not it is null; the logs above are the only place the
        // null case is told apart.
        return SuccessRepoResult(resultDsm)
    }

    internal companion object {
        internal const val TAG = "MSGGetMessage"

        internal fun applySelectFields(
            selectFields: Array<String>,
            config: MessageItemRequestBuilder.GetRequestConfiguration
        ) {
            // If the configuration has no query parameters object, the safe call skips the
            // assignment and the request goes out without a select.
            config.queryParameters?.select = selectFields
        }
    }
}
