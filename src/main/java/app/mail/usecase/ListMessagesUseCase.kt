/*
 * Forwards a GetMessageDetailRequestDm to MailRepository.listMessages and returns its result
 * unchanged.
 */
package app.mail.usecase

import attachment.calendar.AttachmentDM
import results.Result2 as Result
import app.mail.draft.GetMessageDetailRequestDm
import app.mail.repository.MailRepository
import javax.inject.Inject

/**
 * Lists attachments that belong to the provided message.
 */
class ListMessagesUseCase @Inject constructor(
    private val mailRepository: MailRepository,
) {
    /**
     * A single Result wraps the whole AttachmentDM list, so the list succeeds or fails as one and
     * entries never fail individually.
     */
    suspend fun listMessages(request: GetMessageDetailRequestDm): Result<List<AttachmentDM>> =
        mailRepository.listMessages(request)
}
