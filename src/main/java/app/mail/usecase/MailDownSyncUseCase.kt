package app.mail.usecase

import app.mail.repository.MailRepository
import app.mail.draft.MailDownSyncRequestDm
import app.msgraph.dm.MailDeltaExtendedDM
import app.msgraph.dm.MessageChangeDM
import app.msgraph.result.Failure
import app.msgraph.result.MSGraphResponseDomainResult
import app.msgraph.result.Success
import javax.inject.Inject

class MailDownSyncUseCase @Inject constructor(
    private val mailRepo: MailRepository,
    private val getWholeMessage: GetWholeMessageUseCase
) {
    suspend operator fun invoke(request: MailDownSyncRequestDm): MSGraphResponseDomainResult<MailDeltaExtendedDM> {
        // The caller's batchSize is always replaced with 5; copy leaves the passed request
        // unchanged.
        val requestWithBatchSize = request.copy(batchSize = 5)
        val delta = when (val downsyncResult = mailRepo.downsync(requestWithBatchSize)) {
            is Success -> downsyncResult.data
            is Failure -> return downsyncResult as MSGraphResponseDomainResult<MailDeltaExtendedDM>
        }
        // A null message list gives null messages, deletions and flags rather than empty lists.
        val messagesList = delta.messages()
        val deletions = messagesList?.filterIsInstance<MessageChangeDM.RemovedMessageDM>()
        val loginAccountEmailAlias = request.loginAccountEmailAlias
        val folderOwnerEmailAlias = request.folderOwnerEmailAlias
        // Messages are fetched one at a time in list order; the first failure returns at once,
        // dropping messages already fetched and the new sync token.
        val messages = messagesList?.filterIsInstance<MessageChangeDM.MessageProperties>()
            ?.map { messageProperties ->
            when (val wholeMessageResult = getWholeMessage(
                messageProperties = messageProperties,
                loginAccountEmailAlias = loginAccountEmailAlias,
                folderOwnerEmailAlias = folderOwnerEmailAlias,
                timeZoneAlias = request.timeZoneAlias
            )) {
                is Success -> wholeMessageResult.data
                is Failure -> return wholeMessageResult as MSGraphResponseDomainResult<MailDeltaExtendedDM>
            }
        }
        // Changes of any other MessageChangeDM type are not passed on.
        return Success(
            MailDeltaExtendedDM(
                messages = messages,
                deletions = deletions,
                flags = messagesList?.filterIsInstance<MessageChangeDM.ReadFlagChangedMessageDM>(),
                newSyncToken = delta.newSyncToken(),
                isMoreChangesAvailable = delta.isMoreChangesAvailable()
            )
        )
    }
}
