package app.attachment.auth

import attachment.calendar.DownloadEventAttachmentRequestDM
import results.Result2
import java.io.InputStream

/**
 * The Graph event-attachment download interactor that MSGraphProtocolAPIImpl reads (its
 * eventAttachmentInteractor): its one use case downloads an event attachment's content, reporting
 * the progress (0-100) as it goes; a [results.Success] holds the content stream, which the caller
 * saves and closes.
 */
interface AuthSource {
    val downloadEventAttachmentUseCase: suspend (DownloadEventAttachmentRequestDM, (Int) -> Unit) -> Result2<InputStream>
}
