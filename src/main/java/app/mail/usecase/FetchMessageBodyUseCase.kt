package app.mail.usecase

import app.common.result.Result
import app.mail.draft.ForwardMessageDm
import app.mail.repository.MailRepository
import javax.inject.Inject

class FetchMessageBodyUseCase @Inject constructor(
    private val mailRepository: MailRepository,
) {
    /**
     * The account email is read from the request and passed alongside it.
     */
    suspend fun fetchMessageBody(request: ForwardMessageDm): Result<Unit> =
        mailRepository.fetchMessageBody(request.loginAccountEmail, request)
}
