package ens.notification

/**
 * A POJO class for creating an object which will be used to store the counts to be
 * shown for the Account/Folder
 */
data class EnsNotificationObject(

    /**
     * Key for an notification object for an account
     */
    val keyAccountUri: String = "",

    /**
     * Key for an notification object for a folder
     */
    val keyFolderUriFullUri: String = "",

    /**
     * Key for an notification object for a destination account
     */
    val keyDestinationAccountUri: String = "",

    /**
     * Key for an notification object for a destination folder
     */
    val keyDestinationFolderFolderUriFullUri: String = "",

    /**
     * General key for common notification object
     */
    val key: String = "",

    /**
     * Unread count of an object
     */
    val unreadCount: String,

    /**
     * Unseen count of an object
     */
    val unseenCount: String

) {

    /**
     * Sets only the general key and counts, and the four account and folder keys stay empty.
     */
    constructor(key: String = "", unreadCount: String, unseenCount: String) : this(
        "", "", "", "", key, unreadCount, unseenCount
    )
}
