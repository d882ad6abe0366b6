/*
 * Forwards a GetMessagesRequestDM to MailRepository.fetchThreads and returns the repository's list
 * untouched.
 */
package app.mail.usecase

import results.Result2 as Result
import app.mail.draft.GetMessagesRequestDM
import app.mail.repository.MailRepository
import app.msgraph.dm.MessageDM
import javax.inject.Inject

/**
 * Fetches conversation threads using fetch threads request.
 */
class FetchThreadsUseCase @Inject constructor(
    private val mailRepository: MailRepository,
) {
    /**
     * The list itself may be null, and each MessageDM has its own Result, so one entry can fail
     * while others succeed.
     */
    suspend fun fetchThreads(request: GetMessagesRequestDM): List<Result<MessageDM>>? =
        mailRepository.fetchThreads(request)
}
