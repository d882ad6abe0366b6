/*
 * Sends one AddEmailAttachmentDM to MailRepository.uploadAttachment, using the attachment's own
 * loginAccountEmail as the account argument. It returns the created attachment identifier as a
 * Result<String>.
 */
package app.mail.usecase

import results.Result2 as Result
import app.mail.draft.AddEmailAttachmentDM
import app.mail.repository.MailRepository
import javax.inject.Inject

/**
 * Uploads a draft attachment returning the created attachment identifier.
 */
class UploadAttachmentUseCase @Inject constructor(
    private val mailRepository: MailRepository,
) {
    suspend fun uploadAttachment(attachment: AddEmailAttachmentDM): Result<String> =
        mailRepository.uploadAttachment(
            loginAccountEmail = attachment.loginAccountEmail,
            request = attachment,
        )
}
