/*
 * Fetches the calendar event linked to a message by one GET on the owner's message, selecting only
 * its id and expanding the eventMessage's event with the fields from eventSelectFields.
 * configureSelect builds that query, and invokeSdk casts the response to EventMessage and returns
 * its event, or a ConnectionRepoError when there is no event.
 */
package msgraph.requests

import com.microsoft.graph.users.item.messages.item.MessageItemRequestBuilder
import mail.request.GetEventForMessageRequestModel
import msgraph.request.MSGraphSDKBaseRequest
import graphutils.toUrlSafeBase64
import logging.Logger2
import app.repo.result.BaseRepoResult
import app.repo.result.ConnectionRepoError
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.models.Event
import com.microsoft.graph.models.EventMessage

class GetEventForMessageRequest(override val log: Logger2) :
    MSGraphSDKBaseRequest<GetEventForMessageRequestModel, Event>(log) {
    companion object {
        /**
         * Marked deprecated with an empty message, yet invokeSdk still uses it for its log lines.
         */
        @Deprecated("")
        const val LOG_TAG = "MSGGetEvtMsg"
    }

    override val requestName = "GetEventForMessage"

    fun configureSelect(config: MessageItemRequestBuilder.GetRequestConfiguration) {
        // Select only the message id and expand its event with the needed fields
        val selectExtensionPropertiesExpand = "microsoft.graph.eventMessage/event(\$select=" +
                eventSelectFields().joinToString(",") +
                ")"
        val queryParameters = config.queryParameters
        // If queryParameters is null, both assignments are skipped and the GET is sent without
        // select or expand.
        queryParameters?.select = arrayOf("id")
        queryParameters?.expand = arrayOf(selectExtensionPropertiesExpand)
    }

    /**
     * Each entry goes straight into the expand's $select, so a name added here is requested on the
     * next call.
     */
    fun eventSelectFields() = arrayOf(
        "id", "iCalUId", "seriesMasterId", "subject", "start", "end",
        "originalStart", "responseRequested", "location", "organizer",
        "isAllDay", "originalStartTimeZone", "type", "recurrence", "attendees")

    override suspend fun invokeSdk(
        graphClient: com.microsoft.graph.serviceclient.GraphServiceClient,
        requestModel: GetEventForMessageRequestModel
    ): BaseRepoResult<Event> {
        log.info(LOG_TAG, "Request event for message id: ${log.redact(requestModel.messageId)} for mail owner: ${log.redact(requestModel.requestOwnerEmail)}")
        // A message that does not cast to EventMessage gives null here, the same as a matching message
        // with no event.
        val result = (graphClient
            .users() // Users
            .byUserId(requestModel.requestOwnerEmail)
            .messages() // Messages
            .byMessageId(requestModel.messageId.toUrlSafeBase64())
            .get { config ->
                configureSelect(config)
            } as? EventMessage)
            ?.event

        when (result) {
            null -> {
                log.warn(LOG_TAG, "No event found for message id: ${log.redact(requestModel.messageId)}")
                // No event is turned into a ConnectionRepoError, never into a success holding
                // null.
                return ConnectionRepoError()
            }
            else -> return SuccessRepoResult(
                result = result)
        }
    }
}
