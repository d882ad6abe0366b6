package app.availability

/**
 * A mail folder that the mail sync handlers sync down and up.
 */
interface ItemInfo : FolderInfo {

    /** The server id of the folder that holds this one. */
    fun getParentFolderId(): String
}
