/*
 * Pulls one page of mail changes from the repository, then fetches each changed message in full.
 * Removals and read-flag changes pass through as sorted from the same change list, with the new
 * sync token and more-changes flag. Any failure, from the repository or from one message fetch, is
 * returned at once and ends the sync.
 */
package app.mail.usecase

import app.mail.repository.MailRepository
import app.mail.draft.MailDownSyncRequestDM as MailDownSyncRequestDm
import app.msgraph.dm.MailDeltaExtendedDM
import app.msgraph.dm.MessageChangeDM
import results.Failure
import results.Result2 as MSGraphResponseDomainResult
import results.Success
import javax.inject.Inject

class MailDownSyncUseCase @Inject constructor(
    private val mailRepo: MailRepository,
    private val getWholeMessage: GetWholeMessageUseCase
) {
    suspend operator fun invoke(request: MailDownSyncRequestDm): MSGraphResponseDomainResult<MailDeltaExtendedDM> {
        // The caller's batch size is always replaced by five; other fields are read from the
        // original request, unchanged by the copy.
        val requestWithBatchSize = request.copy(batchSize = 5)
        val delta = when (val downsyncResult = mailRepo.downsync(requestWithBatchSize)) {
            is Success -> downsyncResult.value
            is Failure -> return downsyncResult as MSGraphResponseDomainResult<MailDeltaExtendedDM>
        }
        val messagesList = delta.messages
        val deletions = messagesList?.filterIsInstance<MessageChangeDM.RemovedMessageDM>()
        val loginAccountEmail = request.loginAccountEmail
        val folderOwnerEmail = request.folderOwnerEmail
        // A null change list yields null rather than empty; the return inside map exits invoke on
        // the first failed fetch, dropping messages already fetched.
        val messages = messagesList?.filterIsInstance<MessageChangeDM.MessageProperties>()
            ?.map { messageProperties ->
            when (val wholeMessageResult = getWholeMessage(
                message = messageProperties,
                loginAccountEmail = loginAccountEmail,
                folderOwnerEmail = folderOwnerEmail,
                timeZone = request.timeZone
            )) {
                is Success -> wholeMessageResult.value
                is Failure -> return wholeMessageResult as MSGraphResponseDomainResult<MailDeltaExtendedDM>
            }
        }
        return Success(
            MailDeltaExtendedDM(
                messages = messages,
                removedMessages = deletions,
                readFlagChangedMessages = messagesList?.filterIsInstance<MessageChangeDM.ReadFlagChangedMessageDM>(),
                newSyncToken = delta.newSyncToken,
                moreChangesAvailable = delta.moreChangesAvailable
            )
        )
    }
}
