package app.mail.usecase

import results.Result2 as Result
import app.mail.draft.ListMailboxesRequest
import app.mail.repository.MailRepository
import javax.inject.Inject

/**
 * Returns one result per mailbox key for the given request.
 */
class ListMailboxesUseCase @Inject constructor(
    private val mailRepository: MailRepository,
) {
    /**
     * Each pair holds a key and its own result, so entries can fail independently.
     */
    suspend fun listMailboxes(request: ListMailboxesRequest): List<Pair<String, Result<Unit>>>? =
        mailRepository.listMailboxes(request)
}
