/*
 * Forwards a MessageReferenceDm to MailRepository.downloadAttachment and returns its InputStream
 * result unchanged, with no mapping or retry.
 */
package app.mail.usecase

import results.Result2 as Result
import app.mail.draft.MessageReferenceDm
import app.mail.repository.MailRepository
import java.io.InputStream
import javax.inject.Inject

/**
 * Downloads attachment content and returns an [InputStream].
 */
class DownloadAttachmentUseCase @Inject constructor(
    private val mailRepository: MailRepository,
) {
    /**
     * Nothing here reads or closes the stream, so that is left to the caller.
     */
    suspend fun downloadAttachment(request: MessageReferenceDm): Result<InputStream> =
        mailRepository.downloadAttachment(request)
}
