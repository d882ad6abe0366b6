package app.tortero.request

import app.availability.CommonProtAPIAccount

/**
 * A request for syncing the folder hierarchy of a given mailbox.
 *
 * @property mainAccount the main, primary account from which the API call will be invoked.
 * @property mailboxOwnerEmail the e-mail of the owner of the resource to retrieve.
 * @property syncState Folder sync state from the latest sync or null.
 */
data class SyncFolderHierarchyRequest(
    val mainAccount: CommonProtAPIAccount,
    val mailboxOwnerEmail: String,
    val syncState: String? = null
) {
    /**
     * This replaces the generated text with a TORTERO-suffixed label, and a null syncState prints as
     * "null".
     */
    override fun toString() = "SyncFolderHierarchyRequestTORTERO(mainAccount=$mainAccount, mailboxOwnerEmail=$mailboxOwnerEmail, syncState=$syncState)"
}
