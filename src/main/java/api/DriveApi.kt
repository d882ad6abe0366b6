package api

import app.repo.result.BaseRepoResult
import mail.request.DownloadEventAttContentRequestModel
import java.io.InputStream

/**
 * The Graph event-attachment download API that calendar.api.impl.AttachmentApiImpl implements:
 * a small attachment in one SDK request, a large one over OkHttp with progress.
 */
interface DriveApi {

    suspend fun downloadEventAttachment(requestModel: DownloadEventAttContentRequestModel): BaseRepoResult<InputStream>

    suspend fun downloadEventAttachmentWithProgress(requestModel: DownloadEventAttContentRequestModel, progressListener: ((Int) -> Unit)?): BaseRepoResult<InputStream>
}
