/*
 * Calls MailRepository.updateDraft with an UpdateDraftDM, taking the account argument from the
 * request's own loginAccountEmail.
 */
package app.mail.usecase

import results.Result2 as Result
import app.mail.draft.UpdateDraftDM
import app.mail.repository.MailRepository
import javax.inject.Inject

/**
 * UseCase wrapper for updating draft messages.
 */
class UpdateDraftUseCase @Inject constructor(
    private val mailRepository: MailRepository,
) {
    /**
     * UpdateDraftWithAttachmentsUseCase calls this first and treats any non-Success result as a
     * failed draft update.
     */
    suspend fun updateDraft(request: UpdateDraftDM): Result<Unit> = mailRepository.updateDraft(
        loginAccountEmail = request.loginAccountEmail,
        request = request,
    )
}
