package msgraph.requests

import app.mail.FolderChangeRM
import app.mail.FolderHierarchySyncResultRM
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import com.jalvidor.msgraph.repo.mail.model.response.FolderChangeTypeRM
import com.microsoft.graph.models.MailFolder
import com.microsoft.graph.serviceclient.GraphServiceClient
import graphutils.validateDeltaLink
import logging.Logger2
import mail.request.SyncFolderHierarchyRequestModel
import msgraph.request.MSGraphSDKBaseRequest

/**
 * One page of the Graph mail-folder delta of [SyncFolderHierarchyRequestModel.mailboxOwnerEmail]'s
 * mailbox, from its delta link when the request holds a valid one (as CalendarDeltaSyncRequest
 * does), else from the start.
 *
 * A folder marked "@removed" is a DELETE with its id only (as EWS's FolderHierarchySyncHandler
 * keeps deletes); any other folder is an UPDATE (the delta does not tell a new folder from a
 * changed one; FolderSyncHandler adds or updates by server id either way). The new sync state is
 * the delta link, else the next link; more changes remain when a next link came back.
 */
class SyncFolderHierarchyRequest(
    log: Logger2
) : MSGraphSDKBaseRequest<SyncFolderHierarchyRequestModel, FolderHierarchySyncResultRM>(log) {

    override val requestName = "SyncFolderHierarchy"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: SyncFolderHierarchyRequestModel
    ): BaseRepoResult<FolderHierarchySyncResultRM> {
        // The mailbox is addressed under its owner, as GetMailboxById addresses its folders.
        val deltaRequest = graphClient.users()
            .byUserId(requestModel.mailboxOwnerEmail)
            .mailFolders()
            .delta()
        val deltaLink = validateDeltaLink(requestModel.deltaLink, log)
        val response = if (deltaLink == null) deltaRequest.get() else deltaRequest.withUrl(deltaLink).get()

        val changes = response?.value.orEmpty().mapNotNull { it.toFolderChange() }
        return SuccessRepoResult(
            FolderHierarchySyncResultRM(
                changes = changes,
                newSyncState = response?.odataDeltaLink ?: response?.odataNextLink ?: "",
                hasMoreChanges = response?.odataNextLink != null
            )
        )
    }

    /** A folder without an id is dropped: nothing could be matched to it. */
    private fun MailFolder.toFolderChange(): FolderChangeRM? {
        val folderId = id ?: return null
        if (additionalData["@removed"] != null) {
            return FolderChangeRM(folderId = folderId, changeType = FolderChangeTypeRM.DELETE)
        }
        return FolderChangeRM(
            folderId = folderId,
            changeType = FolderChangeTypeRM.UPDATE,
            displayName = displayName,
            parentFolderId = parentFolderId,
            childFolderCount = childFolderCount,
            totalItemCount = totalItemCount,
            unreadItemCount = unreadItemCount
        )
    }
}
