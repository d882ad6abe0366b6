/*
 * Fetches one calendar event by id from the mailbox that resolveUserClient picks from the login
 * account and the calendar owner. Optional select and expand values from the model are applied,
 * along with a time zone preference. A null response becomes ConnectionRepoError, not a success,
 * and exceptions thrown by the SDK call leave invokeSdk unchanged.
 */
package msgraph.requests

import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.preferTimeZone
import msgraph.request.resolveUserClient
import graphutils.toUrlSafeBase64
import logging.Logger2
import mail.request.GetCustomEventRequestModel
import com.microsoft.graph.models.Event
import com.microsoft.graph.serviceclient.GraphServiceClient
import app.repo.result.BaseRepoResult
import app.repo.result.ConnectionRepoError
import app.repo.result.SuccessRepoResult

/**
 * Fetch a single event by id for the calendar owner, applying the request's
 * query parameters and time zone preference.
 */
class GetCustomEvent(override val log: Logger2) :
    MSGraphSDKBaseRequest<GetCustomEventRequestModel, Event>(log) {

    override val requestName: String
        get() = "GetCustomEvent"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: GetCustomEventRequestModel
    ): BaseRepoResult<Event> {
        log.info(
            logTag,
            "Request event by id: ${log.redact(requestModel.eventId)} for calendar owner: ${log.redact(requestModel.calendarOwnerEmail)}"
        )

        // The event id is URL-safe base64 encoded before it is put into the request path.
        val target = resolveUserClient(graphClient, requestModel.loginAccountEmail, requestModel.calendarOwnerEmail)
            .events()
            .byEventId(requestModel.eventId.toUrlSafeBase64())

        // select and expand are applied only when set on the request; if the query parameters are null,
        // neither is applied.
        val event = target.get { config ->
            requestModel.selected?.let { value ->
                config.queryParameters?.select = value
            }
            requestModel.expand?.let { value ->
                config.queryParameters?.expand = value
            }
            // The time zone preference is applied on every call, whether or not select or expand
            // were set.
            config.preferTimeZone(requestModel.timeZone)
        }
        return if (event != null) {
            SuccessRepoResult(event)
        } else {
            log.warn(logTag, "Event not found by id: ${log.redact(requestModel.eventId)} for calendar owner: ${log.redact(requestModel.calendarOwnerEmail)}")
            // An event that is not found is reported as a ConnectionRepoError with no message, so
            // callers cannot tell it apart from other errors of that type by message.
            ConnectionRepoError()
        }
    }

    companion object {
        /**
         * Marked deprecated with an empty message, but still the tag for every log line of this
         * request.
         */
        @Deprecated("")
        const val logTag = "MSGGtCstmEv"
    }
}
