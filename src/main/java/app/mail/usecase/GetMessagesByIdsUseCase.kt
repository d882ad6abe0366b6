/*
 * Returns the repository's by-id message lookup for a move-messages request unchanged.
 */
package app.mail.usecase

import app.mail.draft.MoveMessagesRequestDM
import app.msgraph.dm.MovedMessageDM
import results.Result2
import app.mail.repository.MailRepository
import javax.inject.Inject

class GetMessagesByIdsUseCase @Inject constructor(
    private val mailRepo: MailRepository
) {
    /**
     * Each pair carries its own Result2, so entries fail separately; the list itself may be null.
     */
    suspend operator fun invoke(request: MoveMessagesRequestDM): List<Pair<String, Result2<MovedMessageDM>>>? {
        return mailRepo.getMessagesByIds(request)
    }
}
