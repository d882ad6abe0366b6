/*
 * Passes the account, mailbox owner and folder identifiers straight to MailRepository.syncMail and
 * returns its MailFolderDM result.
 */
package app.mail.usecase

import results.Result2 as Result
import app.mail.repository.MailRepository
import app.msgraph.dm.MailFolderDM
import javax.inject.Inject

/**
 * Synchronizes a mailbox folder.
 */
class SyncMailUseCase @Inject constructor(
    private val mailRepository: MailRepository,
) {
    /**
     * forceFullSync defaults to false, so callers that leave it out get the repository's
     * non-forced sync.
     */
    suspend fun syncMail(
        loginAccountEmail: String,
        mailboxOwnerEmail: String,
        folderId: String,
        forceFullSync: Boolean = false,
    ): Result<MailFolderDM> =
        mailRepository.syncMail(loginAccountEmail, mailboxOwnerEmail, folderId, forceFullSync)
}
