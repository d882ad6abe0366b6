package app.msgraph.attachment

import app.attachment.auth.AuthSource
import attachment.calendar.DownloadEventAttachmentRequestDM
import repo.AttachmentDownloader
import results.Result2
import java.io.InputStream
import javax.inject.Inject

/**
 * The Graph event-attachment download interactor (MSGraphProtocolAPIImpl's eventAttachmentInteractor):
 * its one use case is the repository's download.
 */
class MSGraphEventAttachmentInteractor @Inject constructor(
    private val repository: AttachmentDownloader,
) : AuthSource {

    override val downloadEventAttachmentUseCase:
        suspend (DownloadEventAttachmentRequestDM, (Int) -> Unit) -> Result2<InputStream> =
        { request, onProgress -> repository.downloadEventAttachment(request, onProgress) }
}
