/*
 * Holds a mailbox owner address and a delta link, which may be null.
 */
package mail.request

data class SyncFolderHierarchyRequestModel(
    val mailboxOwnerEmail: String,
    val deltaLink: String?
)
