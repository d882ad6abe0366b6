/*
 * Downloads a calendar event attachment for an account and returns its content as an InputStream
 * inside a BaseRepoResult, by one of two routes. The plain route runs a small-attachment request
 * through the account's Graph service client. The progress route runs a big-attachment request
 * through the account's OkHttp client, with a download timeout.
 */
package calendar.api.impl

import logging.Logger2
import app.repo.result.BaseRepoResult
import api.DriveApi
import client.GraphServiceClientProvider
import client.OkHttpClientProvider
import msgraph.request.GraphApi
import msgraph.requests.DownloadBigEventAttachmentRequest
import msgraph.requests.DownloadSmallEventAttachmentRequest
import mail.request.DownloadEventAttContentRequestModel
import java.io.InputStream

class AttachmentApiImpl(
    override val okHttpClientProvider: OkHttpClientProvider,
    override val graphClientProvider: GraphServiceClientProvider,
    val log: Logger2,
) : GraphApi, DriveApi {

    override suspend fun downloadEventAttachment(requestModel: DownloadEventAttContentRequestModel): BaseRepoResult<InputStream> {
        return DownloadSmallEventAttachmentRequest(log).requestAsync(
            getGraphClient(requestModel.accountEmail),
            requestModel
        )
    }

    override suspend fun downloadEventAttachmentWithProgress(
        requestModel: DownloadEventAttContentRequestModel,
        progressListener: ((Int) -> Unit)?,
    ): BaseRepoResult<InputStream> {
        // The big request gets the URL provider, the optional progress callback and the expected
        // attachmentSize from the model; a null listener is passed through as is.
        return DownloadBigEventAttachmentRequest(
            log,
            okHttpClientProvider.urlProvider,
            progressListener,
            requestModel.attachmentSize
        ).requestWithDownloadTimeout(
            getAccountOkHttpClient(requestModel.accountEmail),
            requestModel
        )
    }
}
