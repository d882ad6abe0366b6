/*
 * Carries the login and mailbox owner emails plus a nullable syncState for a folder hierarchy
 * sync.
 */
package app.mail.request

data class SyncFolderHierarchyRequestRM(
    val loginAccountEmail: String,
    val mailboxOwnerEmail: String,
    val syncState: String?
)
