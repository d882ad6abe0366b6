package exchange.folder

import microsoft.exchange.webservices.data.core.enumeration.permission.folder.FolderPermissionLevel
import microsoft.exchange.webservices.data.core.service.folder.Folder

/**
 * Joins the delegator user email address and the folder name with a ' ' following the format
 *   <delegator-email-address> <folder-name>
 *
 * @param delegator the email address of the delegator user
 * @param folderName the name of a delegated folder
 * @return String joined delegatorEmailAddress and folderName
 */
fun joinDelegatorFolder(delegator: String, folderName: String): String {
    return StringBuilder().append(delegator).append(' ').append(folderName).toString()
}

/**
 * Get the email address of original owner and the folder name from a delegated folder's name
 * obtained by joining the original owner's email address and the folder name with a ' '.
 *
 * @param folderName the name of a folder. It may be a delegated folder if being joined of an
 * email address followed by the folder's name in the original mailbox. Otherwise, a regular
 * folder.
 * @return a Pair where the first means the email address of original owner and the second means
 * the folder's name in the original mailbox. If the name doesn't split into exactly two parts,
 * the first will be the first part (empty for a null name) and the second will be null.
 */
fun splitDelegatorFolder(folderName: String?): Pair<String, String?> {
    val nameSplit = folderName?.split(' ') ?: listOf("")
    return if (nameSplit.size == 2) Pair(nameSplit[0], nameSplit[1])
    else Pair(nameSplit[0], null)
}

/**
 * @return the permission score
 */
fun Folder.getPermissionScore(userEmailAddress: String): Int {
    // An explicit permission entry for this user, matched case-insensitively, wins. With no entry,
    // or an entry with a null level, the folder's effective rights decide.
    val permissionLevel = permissions?.items?.firstOrNull {
        it.userId?.primarySmtpAddress?.equals(userEmailAddress, ignoreCase = true) == true }?.run {
        this.permissionLevel
    } ?: if (canEdit()) FolderPermissionLevel.Editor else FolderPermissionLevel.Reviewer

    // Higher scores mean more access. Author, None and any other level score the same as Reviewer.
    return when(permissionLevel) {
        FolderPermissionLevel.Owner -> 700
        FolderPermissionLevel.Editor -> 600
        FolderPermissionLevel.Contributor -> 500
        FolderPermissionLevel.Reviewer -> 200
        else -> 200
    }
}
