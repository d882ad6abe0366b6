/*
 * Forwards a draft-creation request to the mail repository, passing the request's login account
 * email as a separate account argument.
 */
package app.mail.usecase

import app.mail.draft.CreateDraftDM
import app.msgraph.dm.CreateDraftResultDM
import results.Result2
import app.mail.repository.MailRepository
import javax.inject.Inject

/**
 * Creates a draft via [MailRepository] for the request's account.
 */
class CreateDraftUseCase @Inject constructor(
    private val mailRepo: MailRepository
) {
    suspend operator fun invoke(request: CreateDraftDM): Result2<CreateDraftResultDM> {
        // The repository's Result2 is returned as is; failures are neither caught nor mapped here.
        return mailRepo.createDraft(request.loginAccountEmail, request)
    }
}
