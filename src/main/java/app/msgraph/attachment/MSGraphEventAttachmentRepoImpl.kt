package app.msgraph.attachment

import attachment.calendar.DownloadEventAttachmentRequest
import datasource.CalendarRepository
import repo.AttachmentDownloader
import requestmapping.AttachmentRequestMapper
import resultmapping.AttachmentResultMapper
import results.Result2
import java.io.InputStream

class MSGraphEventAttachmentRepoImpl(
    private val ntwDataSource: CalendarRepository,
) : AttachmentDownloader {

    /**
     * Converts the request for the data source, downloads, and converts the result back.
     * onProgress is passed straight to the data source and reports whole percentages.
     */
    override suspend fun downloadEventAttachment(
        request: DownloadEventAttachmentRequest,
        onProgress: (percent: Int) -> Unit,
    ): Result2<InputStream> {
        val rmRequest = AttachmentRequestMapper.toCalendarRequest(request)
        val repoResult = ntwDataSource.downloadAttachment(
            request = rmRequest,
            onProgress = onProgress,
        )
        return AttachmentResultMapper.toResult(repoResult)
    }
}
