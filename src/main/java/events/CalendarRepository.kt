package events

import app.calendar.attachment.DownloadEventAttachmentRequestRM
import app.repo.result.BaseRepoResult
import java.io.InputStream

/**
 * The event-attachment download data source (RepositoryModule.provideCalendarRepository) that
 * calendar.ntw.EventAttachmentNTWDSImpl implements over the DriveApi.
 */
interface CalendarRepository {

    suspend fun downloadEventAttachment(request: DownloadEventAttachmentRequestRM, onProgress: (status: Int) -> Unit): BaseRepoResult<InputStream>
}
