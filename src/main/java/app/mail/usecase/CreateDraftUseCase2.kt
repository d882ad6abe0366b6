/*
 * Packs the login account email, mailbox owner email and optional sync state into a
 * SyncFolderHierarchyRequestDM. It passes that to MailRepository.createDraft and returns the
 * FolderHierarchySyncResultDM result unchanged.
 */
package app.mail.usecase

import results.Result2 as Result
import app.mail.draft.SyncFolderHierarchyRequestDM
import app.mail.repository.MailRepository
import app.msgraph.dm.FolderHierarchySyncResultDM
import javax.inject.Inject

/**
 * UseCase wrapper for the repository's create draft call.
 */
class CreateDraftUseCase2 @Inject constructor(
    private val mailRepository: MailRepository,
) {
    /**
     * A null syncState is passed on as is; nothing here checks or replaces it.
     */
    suspend fun createDraft(
        loginAccountEmail: String,
        mailboxOwnerEmail: String,
        syncState: String?,
    ): Result<FolderHierarchySyncResultDM> = mailRepository.createDraft(
        SyncFolderHierarchyRequestDM(
            loginAccountEmail = loginAccountEmail,
            mailboxOwnerEmail = mailboxOwnerEmail,
            syncState = syncState,
        )
    )
}
