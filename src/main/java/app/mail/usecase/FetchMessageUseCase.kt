/*
 * Delegates to MailRepository.fetchMessage with a SuppressReadReceiptsRequestDM and returns the
 * MailboxItem directly.
 */
package app.mail.usecase

import app.mail.draft.SuppressReadReceiptsRequestDM
import app.mail.repository.MailRepository
import app.mail.model.MailboxItem
import javax.inject.Inject

/**
 * Fetches a single message.
 */
class FetchMessageUseCase @Inject constructor(
    private val mailRepository: MailRepository,
) {
    /**
     * The value is not wrapped in Result, so failures reach the caller however the repository
     * reports them.
     */
    suspend fun fetchMessage(request: SuppressReadReceiptsRequestDM): MailboxItem =
        mailRepository.fetchMessage(request)
}
