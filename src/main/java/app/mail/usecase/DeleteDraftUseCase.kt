package app.mail.usecase

import app.mail.draft.ReplyMessageDM
import results.Result2
import app.mail.repository.MailRepository
import javax.inject.Inject

/**
 * Deletes a draft via [MailRepository] for the request's account.
 */
class DeleteDraftUseCase @Inject constructor(
    private val mailRepo: MailRepository
) {
    suspend operator fun invoke(request: ReplyMessageDM): Result2<Unit> {
        // The account comes from the request's accountEmail; the repository result is returned
        // unchanged.
        return mailRepo.deleteDraft(request.loginAccountEmail, request)
    }
}
