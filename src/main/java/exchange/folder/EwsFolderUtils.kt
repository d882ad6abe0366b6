package exchange.folder

import app.logging11.Logger2
import app.logging11.Redactor
import com.jalvidor.common.logging.LogTags
import microsoft.exchange.webservices.data.core.enumeration.permission.folder.FolderPermissionLevel
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName
import microsoft.exchange.webservices.data.core.enumeration.service.EffectiveRights
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceLocalException
import microsoft.exchange.webservices.data.core.service.folder.Folder
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.property.complex.Mailbox
import java.util.EnumSet

val LOG_TAG = LogTags.prefixTag("EwsFolder")

/**
 * Return true if the folder can be edited
 */
fun Folder.canEdit(): Boolean {
    val displayName = Redactor.redactNullableString(displayName)
    val effectiveRights = getEffectiveRightsOrNull()
    effectiveRights?.run {
        Logger2.info(LOG_TAG, "Effective rights of folder $displayName is: $effectiveRights.")
        // All four rights are required. Read with CreateContents but without Modify or Delete is
        // not editable.
        if (contains(EffectiveRights.Read)
                && contains(EffectiveRights.CreateContents)
                && contains(EffectiveRights.Modify)
                && contains(EffectiveRights.Delete)) {
            return true
        }
    }
    // Also reached when the effective rights could not be read.
    Logger2.info(LOG_TAG, "No create and modify access to folder $displayName.")
    return false
}

/**
 * Return true if the folder can be read
 */
fun Folder.canRead(): Boolean {
    val displayName = Redactor.redactNullableString(displayName)
    val effectiveRights = getEffectiveRightsOrNull()
    effectiveRights?.run {
        Logger2.info(LOG_TAG, "Effective rights of folder $displayName is: $effectiveRights")
        if (contains(EffectiveRights.Read)) {
            return true
        }
    }
    Logger2.info(LOG_TAG, "No access to folder $displayName")
    return false
}

/**
 * Return true if the folder can view private items
 */
fun Folder.canViewPrivateItems(): Boolean = getEffectiveRightsOrNull()?.run {
    if (isEmpty()) {
        false
    } else {
        // Null rights, an empty set, or a set without ViewPrivateItems all give false.
        firstOrNull { it == EffectiveRights.ViewPrivateItems }?.run { true } ?: false
    }
} ?: false

fun createFolderId(ownerAddress: String, name: WellKnownFolderName): FolderId {
    return FolderId(name, Mailbox(ownerAddress))
}

/**
 * Get effective rights for current folder, or null if reading them fails.
 */
fun Folder.getEffectiveRightsOrNull(): EnumSet<EffectiveRights>? = try {
    // Only ServiceLocalException is turned into null; any other exception propagates to the
    // caller.
    effectiveRights
} catch (e: ServiceLocalException) {
    val displayName = Redactor.redactNullableString(displayName)
    Logger2.infoWithThrowable(LOG_TAG, e, "Get effective rights for folder $displayName failed")
    null
}

/**
 * Get [FolderPermissionLevel] of an user for this folder.
 *
 * @return permission level
 */
fun Folder.getPermissionLevel(emailAddress: String): FolderPermissionLevel {
    // A null permission collection or no matching entry gives None, never null.
    return permissions?.items?.firstOrNull {
        it.userId?.primarySmtpAddress?.equals(emailAddress, ignoreCase = true) == true
    }?.permissionLevel ?: FolderPermissionLevel.None
}

/**
 * Get EwsUniqueId for current folder
 *
 * @return the EwsUniqueId of current folder
 */
fun getFolderUniqueId(folder: Folder) = folder.id?.uniqueId

/**
 * Return if current folder is editor folder or not.
 *
 * @return true if current folder is an editor folder else return false.
 * */
fun isEditor(folder: Folder, emailAddress: String) =
        folder.getPermissionLevel(emailAddress).let {
            // PublishingEditor counts as an editor here.
            it == FolderPermissionLevel.Editor || it == FolderPermissionLevel.PublishingEditor
        }

/**
 * Return if current folder is author folder or not.
 *
 * @return true if current folder is an author folder else return false.
 * */
fun isAuthor(folder: Folder, emailAddress: String) =
        folder.getPermissionLevel(emailAddress).let {
            it == FolderPermissionLevel.Author
        }

/**
 * Return if current folder is reviewer folder or not.
 *
 * @return true if current folder is a reviewer folder else return false.
 * */
fun isReviewer(folder: Folder, emailAddress: String) =
        folder.getPermissionLevel(emailAddress).let {
            it == FolderPermissionLevel.Reviewer
        }

/**
 * Get the permission of current folder to this user:
 * -1 for no access, 1 for full access, 0 for limited access.
 */
internal fun Folder?.getAccessLevel(emailAddress: String): Int {
    val folder = this
    return when {
        // Read is checked first, so a folder with an editor entry but no Read right still gives
        // -1.
        folder == null || !folder.canRead() -> -1
        // Either an Editor or PublishingEditor entry or the full rights checked by canEdit is
        // enough. Author and Reviewer entries fall through to 0.
        isEditor(folder, emailAddress) || folder.canEdit() -> 1
        else -> 0
    }
}
