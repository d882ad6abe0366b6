package app.mail.usecase

import app.mail.draft.SendMailDM
import results.Result2
import app.mail.repository.MailRepository
import javax.inject.Inject

/**
 * Archives a message via [MailRepository] for the request's account.
 */
class ArchiveMessageUseCase @Inject constructor(
    private val mailRepo: MailRepository
) {
    suspend operator fun invoke(request: SendMailDM): Result2<Unit> {
        // The account is taken from the request's loginAccountEmail2; the repository result is
        // returned unchanged.
        return mailRepo.archiveMessage(request.loginAccountEmail, request)
    }
}
