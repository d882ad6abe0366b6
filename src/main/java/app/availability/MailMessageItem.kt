package app.availability

/**
 * A mail item added or changed on the server, as a mail down sync returns it
 * ([MailDownSyncResultTORTERO.messageAdds] / messageUpdates). The sync parser matches it to the
 * local message by [id], checks it still belongs to the folder being synced and refreshes drafts.
 */
interface MailMessageItem {

    /** The server id of the item. */
    val id: String

    /** The server id of the folder holding the item, or null when the server did not send it. */
    fun getParentFolderUniqueId(): String?

    /** Whether the item is a draft; null when the server did not send the flag. */
    val isDraft: Boolean?
}
