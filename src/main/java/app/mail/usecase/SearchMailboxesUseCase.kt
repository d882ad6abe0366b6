package app.mail.usecase

import results.Result2 as Result
import app.mail.draft.DeleteMessagesRequestDM
import app.mail.repository.MailRepository
import javax.inject.Inject

/**
 * Sends a request for the provided message ids and returns one result per mailbox key.
 */
class SearchMailboxesUseCase @Inject constructor(
    private val mailRepository: MailRepository,
) {
    /**
     * Bundles the arguments into one request; the repository returns one pair per key, so some
     * entries can fail while others succeed.
     */
    suspend fun searchMailboxes(
        loginAccountEmail: String,
        mailboxOwnerEmail: String,
        messageIds: List<String>,
    ): List<Pair<String, Result<Unit>>>? = mailRepository.searchMailboxes(
        DeleteMessagesRequestDM(
            loginAccountEmail = loginAccountEmail,
            mailboxOwnerEmail = mailboxOwnerEmail,
            messageIds = messageIds,
        )
    )
}
