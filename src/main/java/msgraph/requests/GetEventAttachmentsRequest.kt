/*
 * Lists the attachments of one event in a calendar owner's mailbox, reached through
 * resolveUserClient with the login account and owner emails. When content is not wanted,
 * selectedFields limits the response to metadata, and the time zone is sent as a Prefer header. A
 * null response is logged and mapped to ConnectionRepoError; otherwise the returned list is
 * wrapped in SuccessRepoResult.
 */
package msgraph.requests

import app.repo.result.BaseRepoResult
import app.repo.result.ConnectionRepoError
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.GetEventAttachmentsRequestModel
import com.microsoft.graph.models.Attachment as BaseItem
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.preferTimeZone
import msgraph.request.resolveUserClient
import graphutils.toUrlSafeBase64

/**
 * Fetches the attachment info of an event.
 */
internal class GetEventAttachmentsRequest(
    override val log: Logger2,
) : MSGraphSDKBaseRequest<GetEventAttachmentsRequestModel, MutableList<BaseItem>?>(log) {

    override val requestName: String = "GetEventAttachmentsInfo"

    /** Attachment fields requested when the attachment content is not needed. */
    val selectedFields: Array<String>
        get() = arrayOf(
            "id",
            "name",
            "size",
            "contentType",
            "isInline",
            "lastModifiedDateTime",
        )

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: GetEventAttachmentsRequestModel,
    ): BaseRepoResult<MutableList<BaseItem>?> {
        // Event id and owner email are passed through log.mask before they are logged.
        log.info(
            LOG_TAG,
            "Request event attachments by id: ${log.mask(requestModel.eventId)} " +
                "for calendar owner: ${log.mask(requestModel.calendarOwnerEmail)}",
        )

        // The event id is converted with toUrlSafeBase64 before it is placed in the request path.
        val response = resolveUserClient(
            graphClient,
            requestModel.loginAccountEmail,
            requestModel.calendarOwnerEmail,
        )
            .events()
            .byEventId(requestModel.eventId.toUrlSafeBase64())
            .attachments()
            .get { config ->
                if (!requestModel.withContent) {
                    // The selectedFields getter builds a new array on every access.
                    config.queryParameters?.select = selectedFields
                }
                // The time zone preference is applied whether or not fields are restricted.
                config.preferTimeZone(requestModel.timeZone)
            }

        // Only a null response takes this branch.
        return if (response == null) {
            log.error(
                LOG_TAG,
                "Attachments not found by event id: ${log.mask(requestModel.eventId)} " +
                    "for calendar owner: ${log.mask(requestModel.calendarOwnerEmail)}",
            )
            ConnectionRepoError()
        } else {
            // A response whose value list is null makes the !! throw here instead of producing an
            // error result; otherwise a mutable copy of the list is returned.
            SuccessRepoResult(response.value!!.toMutableList())
        }
    }

    companion object {
        const val LOG_TAG = "MSGGetEvAtts"
    }
}
