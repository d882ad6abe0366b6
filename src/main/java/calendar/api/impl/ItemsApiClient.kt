package calendar.api.impl

import api.ItemsApi
import app.repo.result.BaseRepoResult
import client.OkHttpClientProvider
import logging.Logger2
import mail.request.GetPhotoForUserRequestModel
import msgraph.request.GraphApi
import msgraph.requests.GetPhotoForUser
import mail.response.UserPhoto as AppType

/**
 * Reads a user's photo over the OkHttp client of the requesting account (the photo bytes are not
 * an SDK request).
 */
class ItemsApiClient(
    override val okHttpClientProvider: OkHttpClientProvider,
    private val log: Logger2,
) : GraphApi, ItemsApi {

    override suspend fun getUser(request: GetPhotoForUserRequestModel): BaseRepoResult<AppType> =
        GetPhotoForUser(log, okHttpClientProvider.urlProvider)
            .requestAsync(getAccountOkHttpClient(request.requesterEmail), request)
}
