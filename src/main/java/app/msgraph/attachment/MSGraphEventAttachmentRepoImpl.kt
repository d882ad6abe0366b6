/*
 * Downloads a calendar event attachment: the domain request is mapped with
 * AttachmentRequestMapper, sent with the progress callback to the CalendarRepository, and the
 * repository result is converted into a Result2 holding the stream.
 */
package app.msgraph.attachment

import attachment.calendar.DownloadEventAttachmentRequestDM as DownloadEventAttachmentRequest
import events.CalendarRepository
import repo.AttachmentDownloader
import requestmapping.AttachmentRequestMapper
import app.repo.mapping.toResult
import results.Result2
import java.io.InputStream

class MSGraphEventAttachmentRepoImpl(
    private val ntwDataSource: CalendarRepository,
) : AttachmentDownloader {

    override suspend fun downloadEventAttachment(
        request: DownloadEventAttachmentRequest,
        onProgress: (percent: Int) -> Unit,
    ): Result2<InputStream> {
        val rmRequest = AttachmentRequestMapper.toCalendarRequest(request)
        // The progress callback is passed through unchanged, so percent updates come straight from
        // the data source.
        val repoResult = ntwDataSource.downloadEventAttachment(
            request = rmRequest,
            onProgress = onProgress,
        )
        return toResult(repoResult)
    }
}
