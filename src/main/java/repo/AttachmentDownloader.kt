package repo

import attachment.calendar.DownloadEventAttachmentRequestDM
import results.Result2
import java.io.InputStream

/**
 * The Graph event-attachment download repository (app.msgraph.attachment.MSGraphEventAttachmentRepoImpl):
 * downloads one attachment of an event, reporting whole percentages to [onProgress]; a success holds
 * the content stream, which the caller closes.
 */
interface AttachmentDownloader {

    suspend fun downloadEventAttachment(
        request: DownloadEventAttachmentRequestDM,
        onProgress: (percent: Int) -> Unit,
    ): Result2<InputStream>
}
