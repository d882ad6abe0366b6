/*
 * Hands a reply-draft request straight to the mail repository, with the request's login account
 * email also given as the account argument.
 */
package app.mail.usecase

import app.mail.draft.CreateReplyDraftDM
import app.msgraph.dm.CreateDraftResultDM
import results.Result2
import app.mail.repository.MailRepository
import javax.inject.Inject

/**
 * Creates a reply draft via [MailRepository] for the request's account.
 */
class CreateReplyDraftUseCase @Inject constructor(
    private val mailRepo: MailRepository
) {
    suspend operator fun invoke(request: CreateReplyDraftDM): Result2<CreateDraftResultDM> {
        // The Result2 comes back unchanged, so callers see the repository's success or failure
        // directly.
        return mailRepo.createReplyDraft(request.loginAccountEmail, request)
    }
}
