package app.mail.usecase

import results.Result2 as Result
import app.mail.draft.MessageIdentityDm
import app.mail.repository.MailRepository
import app.msgraph.dm.EventForMessageDM
import javax.inject.Inject

/**
 * Fetches a calendar event associated with the message identified by [request].
 */
class FetchMessageDetailsUseCase @Inject constructor(
    private val mailRepository: MailRepository,
) {
    /**
     * Delegates directly; any failure comes back inside the Result and is not handled here.
     */
    suspend fun fetchMessageDetails(request: MessageIdentityDm): Result<EventForMessageDM> =
        mailRepository.fetchMessageDetails(request)
}
