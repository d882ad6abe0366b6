/*
 * Copies a folder-hierarchy sync request, passing the login account, mailbox owner and sync state
 * through unchanged into the request model.
 */
package app.mail.mapping

import app.mail.draft.SyncFolderHierarchyRequestDM
import app.mail.request.SyncFolderHierarchyRequestRM

fun mapTargetItem(dm: SyncFolderHierarchyRequestDM): SyncFolderHierarchyRequestRM {
    return SyncFolderHierarchyRequestRM(
        loginAccountEmail = dm.loginAccountEmail,
        mailboxOwnerEmail = dm.mailboxOwnerEmail,
        syncState = dm.syncState
    )
}
