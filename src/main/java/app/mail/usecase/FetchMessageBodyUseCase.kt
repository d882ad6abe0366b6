/*
 * Passes a ForwardMessageDM to MailRepository.fetchMessageBody, using the request's own
 * loginAccountEmail as the separate account argument, and returns the Result<Unit>.
 */
package app.mail.usecase

import results.Result2 as Result
import app.mail.draft.ForwardMessageDM
import app.mail.repository.MailRepository
import javax.inject.Inject

class FetchMessageBodyUseCase @Inject constructor(
    private val mailRepository: MailRepository,
) {
    suspend fun fetchMessageBody(request: ForwardMessageDM): Result<Unit> =
        mailRepository.fetchMessageBody(request.loginAccountEmail, request)
}
