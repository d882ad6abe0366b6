/*
 * Starts an attachment download and maps the request with toDsmTask. It then picks one of two
 * DriveApi calls by attachment size and returns the API result, logging failures first. Progress 0
 * is reported before either call. Only the large-size call receives onProgress, so small downloads
 * report no further progress from here.
 */
package calendar.ntw

import app.calendar.attachment.DownloadEventAttachmentRequestRM
import app.repo.result.BaseRepoResult
import app.repo.result.RepoResult
import app.repo.result.SuccessRepoResult
import events.CalendarRepository
import api.DriveApi
import logging.Logger2
import java.io.InputStream
import mapping.request2.toDsmTask

class EventAttachmentNTWDSImpl(private val eventAttachmentAPI: DriveApi,
                               private val log: Logger2) : CalendarRepository {


    companion object {
        const val LOG_TAG = "EvtAttNTWDS"
        /**
         * This is 3 MiB, or 3145728 bytes. Sizes strictly below it take the plain call, so an
         * attachment of exactly 3145728 bytes goes to the progress-reporting call.
         */
        const val SDK_SIZE_LIMIT = 3L * 1024 * 1024
    }

    override suspend fun downloadEventAttachment(request: DownloadEventAttachmentRequestRM,
                                                 onProgress: (status: Int) -> Unit): BaseRepoResult<InputStream> {
        log.info(LOG_TAG, "downloadEventAttachment started, size=${request.attachmentSize}")
        onProgress(0)

        val dsRequest = request.toDsmTask()
        val result = when {
            request.attachmentSize < SDK_SIZE_LIMIT -> {
                log.info(LOG_TAG, "Using SDK path for small attachment")
                eventAttachmentAPI.downloadEventAttachment(dsRequest)
            }
            else -> {
                log.info(LOG_TAG, "Using OkHttp path for large attachment")
                eventAttachmentAPI.downloadEventAttachmentWithProgress(dsRequest, onProgress)
            }
        }

        // Both branches return the same result object; the failure branch only adds an error log
        // carrying its errorMessage.
        return when (result) {
            is SuccessRepoResult -> result
            is RepoResult -> {
                log.error(LOG_TAG, "downloadEventAttachment failed: ${result.errorMessage}")
                result
            }
        }
    }
}
