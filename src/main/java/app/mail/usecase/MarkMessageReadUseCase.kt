package app.mail.usecase

import app.mail.draft.DeleteEmailAttachmentDM
import results.Result2
import app.mail.repository.MailRepository
import javax.inject.Inject

/**
 * Marks a message as read via [MailRepository] for the request's account.
 */
class MarkMessageReadUseCase @Inject constructor(
    private val mailRepo: MailRepository
) {
    suspend operator fun invoke(request: DeleteEmailAttachmentDM): Result2<Unit> {
        // The account is taken from the request's loginAccountEmailAlias; the repository result is
        // returned unchanged.
        return mailRepo.markMessageRead(request.loginAccountEmail, request)
    }
}
