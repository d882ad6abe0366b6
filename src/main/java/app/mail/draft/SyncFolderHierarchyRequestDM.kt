/*
 * Asks for a mailbox's folder hierarchy; syncState may be null when no earlier state is passed.
 */
package app.mail.draft

data class SyncFolderHierarchyRequestDM(
    val loginAccountEmail: String,
    val mailboxOwnerEmail: String,
    val syncState: String?
)
