package calendar.api.impl

import api.UsersApi
import app.mail.AttachmentRM as AttachmentUploadResult
import app.repo.result.BaseRepoResult
import client.GraphServiceClientProvider
import logging.Logger2
import mail.request.AddEventAttachmentNTWDSRequest
import mail.request.DeleteEventAttachmentNTWDSRequest
import msgraph.request.GraphApi
import msgraph.requests.AddBigEventAttachmentRequest
import msgraph.requests.AddEventAttachment
import msgraph.requests.DeleteEventAttachmentRequest
import okhttp3.OkHttpClient

/**
 * The event-attachment upsync calls on the Graph client of the request's account: a new request
 * object for each call. A large attachment goes up through an upload session over [okHttpClient].
 */
class UsersApiClient(
    override val graphClientProvider: GraphServiceClientProvider,
    private val okHttpClient: OkHttpClient,
    private val log: Logger2,
) : GraphApi, UsersApi {

    override suspend fun deleteEventAttachment(request: DeleteEventAttachmentNTWDSRequest): BaseRepoResult<Unit> =
        DeleteEventAttachmentRequest(log).requestAsync(getGraphClient(request.accountEmail), request)

    override suspend fun addEventAttachment(request: AddEventAttachmentNTWDSRequest): BaseRepoResult<AttachmentUploadResult> =
        AddEventAttachment(log, AddBigEventAttachmentRequest(log), okHttpClient)
            .requestAsync(getGraphClient(request.accountEmail), request)
}
