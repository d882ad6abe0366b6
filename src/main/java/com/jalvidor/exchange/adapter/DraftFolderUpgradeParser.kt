package com.jalvidor.exchange.adapter

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.service.AccountChecker
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import logging.Logger
import exchange.ops.EasOperation
import java.io.IOException
import java.io.InputStream

/**
 * Folder parser that matches the folder hierarchy returned by the server with the local
 * mailboxes by their folder paths, links the local mailboxes to the server folders, sets the
 * server's drafts folder on the account's drafts mailbox and discards local mailboxes that are
 * not on the server.
 */
internal class DraftFolderUpgradeParser(
    context: Context,
    inputStream: InputStream,
    account: Account
) : FolderParser(
        context,
        context.contentResolver,
        inputStream,
        account,
        false
    ) {

    /** The log tag for this class */
    private val logTag: String = LogTags.prefixTag("DraftFldPrsr")

    /** map of serverId to [ServerMailboxInfo] */
    @VisibleForTesting
    val serverFolders: HashMap<String, ServerMailboxInfo> = HashMap()

    /** map of serverId to [LocalMailboxInfo] */
    @VisibleForTesting
    val localMailboxes: HashMap<String, LocalMailboxInfo> = HashMap()

    /** map of EAS full path of folder to server ID for server folders*/
    @VisibleForTesting
    val serverFolderPaths: HashMap<String, String> = HashMap()

    /** map of EAS full path of folder to server ID for local folders */
    @VisibleForTesting
    val localFolderPaths: HashMap<String, String> = HashMap()

    /** list of mailboxes that had their serverIds changed. */
    private val changedMailboxIds: MutableList<Long> = arrayListOf()

    /**
     * Loads local mailboxes other than drafts from the database into the hashmaps
     */
    @VisibleForTesting
    fun loadLocalMailboxes() {
        // Rows with the same serverId keep only the last one, and every row without a serverId
        // shares the key "-1".
        val localMailboxInfo = mutableMapOf<String, MailboxInfo>()
        // Drafts (type 3) are left out, so the local drafts mailbox is never matched by path or
        // deleted below.
        contentResolver.query(
                Mailbox.CONTENT_URI,
                arrayOf("_id", "serverId", "parentServerId", "displayName", "type"),
                "accountKey =? AND type != 3",
                arrayOf(accountId.toString()),
                "parentServerId ASC"
                )?.use { cursor ->
            while (cursor.moveToNext()) {
                val mailboxId = cursor.getLong(0)
                val serverId = cursor.getString(1) ?: "-1"
                val parentServerId = cursor.getString(2) ?: "-1"
                val displayName = cursor.getString(3) ?: ""
                val type = cursor.getInt(4)
                localMailboxInfo[serverId] = MailboxInfo(parentServerId, displayName, type)
                localMailboxes[serverId] = LocalMailboxInfo(parentServerId, displayName, mailboxId)
            }
        }

        // Paths are built only after all rows are loaded, because a path needs the parent entries
        // in the map.
        for (serverId in localMailboxInfo.keys) {
            localFolderPaths[buildMailboxPath(serverId, localMailboxInfo)] =
                    serverId
        }
    }

    /**
     * Recursively build the path to the current mailbox specified by [serverId] using the
     * info provided by [mailboxInfo]
     *
     * @param serverId
     * Server ID for which to build the path
     * @param mailboxInfo
     * Map of server ID to [MailboxInfo]
     * @return
     * The path string built for the serverId
     */
    private fun buildMailboxPath(serverId: String, mailboxInfo: Map<String, MailboxInfo>) : String {
        // A serverId not in the map ends the recursion with "", so a folder whose parent is
        // unknown gets a path starting with "/": "Inbox" gives "/Inbox" and its child "Work" gives
        // "/Inbox/Work".
        val info = mailboxInfo[serverId] ?: return ""
        // Paths are cached on the entry, so each ancestor is built once however many children
        // share it.
        info.path?.let { return it }
        // 65 and 66 are the local calendar and contacts mailbox types
        val path = if(info.type == 65 && info.name == account.emailAddressValue) {
            buildMailboxPath(info.parentId, mailboxInfo) + "/" + FDR_CALENDAR_NAME
        } else if(info.type == 66 && info.name == account.emailAddressValue) {
            buildMailboxPath(info.parentId, mailboxInfo) + "/" + FDR_CONTACTS_NAME
        } else {
            buildMailboxPath(info.parentId, mailboxInfo) + "/" + info.name
        }
        // The entry exists, as the lookup above returned it; the path is stored on it for the
        // cache.
        mailboxInfo.getValue(serverId).path = path
        return path
    }

    /**
     * Create new map of fullPath to serverId for all the server folders
     */
    @VisibleForTesting
    fun buildServerFolderPaths() {
        // Build a new map of [serverId : MailboxInfo] with all the types mapped to the local folder types
        val mailboxInfo = serverFolders.mapValues { (_, serverMailboxInfo) ->
            MailboxInfo(serverMailboxInfo.parentId,
                    serverMailboxInfo.name,
                    folderTypes.get(serverMailboxInfo.type, -1))

        }
        // Build the full path for each server mailbox
        for(serverId in mailboxInfo.keys) {
            // Two server folders with the same path keep only the last serverId.
            serverFolderPaths[buildMailboxPath(serverId, mailboxInfo)] = serverId
        }
    }

    /**
     * Matches the server folders in [serverFolderPaths] with the local mailboxes by their paths.
     *
     * A server folder of the drafts type replaces the local mailbox at its path and its serverId
     * is set on the local drafts mailbox. A local mailbox with a matching path but another
     * serverId is linked to the server folder. A server folder with no local match is added as a
     * new mailbox unless it is a sync issues folder or its type is unknown.
     * In the end the local mailboxes without a match on the server are deleted.
     */
    private fun upgradeFolders() {
        // Both path maps must be filled before the matching loop; the local one must be filled
        // first, because its entries are removed as they match.
        loadLocalMailboxes()
        buildServerFolderPaths()

        for((serverFullPath, serverId) in serverFolderPaths) {
            // Null when no local mailbox has this path; looking up null in localMailboxes then
            // also gives null.
            val localMailboxServerId = localFolderPaths[serverFullPath]

            val localMailboxInfo = localMailboxes[localMailboxServerId]
            val serverMailboxInfo = serverFolders[serverId]

            if(serverMailboxInfo == null) continue

            // 3 is the drafts folder type
            if (serverMailboxInfo.type == 3) {
                // Found a folder with drafts type in the server returned list, delete the local
                // mailbox at the same path
                if (localMailboxInfo != null) {
                    Logger.debug(logTag,
                            "Folder with name %s and EAS mailbox type:%d mapped as local mail type. Deleting this mailbox for upgrade",
                            localMailboxInfo.name,
                            serverMailboxInfo.type
                    )
                    // The server drafts folder is bound to the local drafts mailbox instead, so a
                    // local mailbox at the same path would duplicate it.
                    contentResolver.delete(ContentUris.withAppendedId(Mailbox.CONTENT_URI, localMailboxInfo.id), null, null)
                }
                // Update the serverId of the drafts
                setDraftsServerId(serverId)
                // Remove the path from the list of local mailboxes
                localFolderPaths.remove(serverFullPath)
            } else if (localMailboxServerId == serverId) {
                // exact match of server id happened. nothing to do but remove it from the list
                localFolderPaths.remove(serverFullPath)
                continue
            } else if (localMailboxInfo != null) {
                // server ids don't match but the paths do. Just clear the current serverId on the
                // local mailbox and set the server ID sent by the server
                clearServerId(serverId)
                // The serverId is first cleared from any other local mailbox that holds it, so
                // after relinking only one mailbox of the account carries it.
                relinkMailbox(serverId, localMailboxInfo)
                // Collected so onFinish can request a sync for every relinked mailbox.
                changedMailboxIds.add(localMailboxInfo.id)
                // Removing the path keeps this mailbox out of the deletion pass below.
                localFolderPaths.remove(serverFullPath)
            } else {
                // New folder created on server. Create a local mailbox for the same.
                if (!serverFullPath.endsWith(SYNC_ISSUES_FOLDER_NAME, false) && FolderParser.folderTypes.indexOfKey(serverMailboxInfo.type) >= 0) {
                    // The match is case-sensitive, and the leading "/" in the suffix limits it to
                    // a whole last segment: "/Inbox/Sync Issues" is skipped but "/My Sync Issues"
                    // is added.
                    Logger.warn(logTag, "New folder found while processing folder hierarchy. Adding it.")
                    addMailbox(serverMailboxInfo.name, serverId, serverMailboxInfo.parentId, FolderParser.folderTypes.get(serverMailboxInfo.type, -1), true)
                }
            }
        }

        // Traverse the rest of the local mailbox ids that are left and delete them as these are no
        // longer in the folder hierarchy returned by the server
        for(serverId in localFolderPaths.values) {
            // Whatever is still in localFolderPaths had no server folder at the same path.
            val localMailboxInfo = localMailboxes[serverId] ?: continue
            // This is a local mailbox whose serverId doesn't match one in the server list
            // discard the mailbox
            Logger.warn(logTag, "Local mailbox not present on the server. Discarding it.")
            Logger.verbose(logTag, "Local mailbox with name ${localMailboxInfo.name} discarded")
            contentResolver.delete(ContentUris.withAppendedId(Mailbox.CONTENT_URI, localMailboxInfo.id), null, null)
        }
    }

    /**
     * Clears the server Id for a mailbox with [oldServerId]
     */
    private fun clearServerId(oldServerId: String) {
        val mailboxValues = ContentValues(1)
        mailboxValues.putNull("serverId")
        contentResolver.update(
                Mailbox.CONTENT_URI,
                mailboxValues,
                "accountKey=? AND serverId = ?",
                arrayOf(accountKey, oldServerId)
        )

    }

    /**
     * Resets the flags, sync interval and sync lookback of the drafts folder.
     */
    private fun resetDraftsSyncSettings() {
        val cv = ContentValues(3)

        val C = 0x08
        cv.put("flags", C)
        cv.put("syncInterval", 1)
        cv.put("syncLookback", 6)
        // Applies to every drafts mailbox of the account.
        contentResolver.update(Mailbox.CONTENT_URI, cv, "accountKey=? AND type = 3", arrayOf(accountKey))
    }

    /**
     * Set the drafts typed folder to [folderServerId]
     */
    private fun setDraftsServerId(folderServerId: String) {
        val value = ContentValues(1)
        value.put("serverId", folderServerId)
        // Every drafts mailbox of the account gets the same serverId.
        contentResolver.update(Mailbox.CONTENT_URI, value, "accountKey=? AND type = 3", arrayOf(accountKey))
    }

    /**
     * Set the passed in [newServerId] on the local mailbox described by [mailboxInfo] (i.e linking
     * the older mailbox with the current one)
     */
    private fun relinkMailbox(newServerId: String, mailboxInfo: LocalMailboxInfo) {
        val value = ContentValues(1)
        value.put("serverId", newServerId)
        contentResolver.update(Mailbox.CONTENT_URI, value, "accountKey=? AND _id =?", arrayOf(accountKey, mailboxInfo.id.toString()))
    }

    /**
     * Calls the super class's [onFinish] after upgrading to the new folder hierarchy.
     */
    override fun onFinish() {
        // Upgrade the folder hierarchy
        upgradeFolders()
        // Copy folders to database
        super.onFinish()
        // reset the sync settings of the drafts folder
        resetDraftsSyncSettings()
        // Request sync for the changed mailboxes
        val checkerResult = AccountChecker.getServiceInfo(context, account.id)
        // By this point the hierarchy is already upgraded and the drafts settings reset; only the
        // sync request is skipped.
        if (checkerResult == null) {
            Logger.warn(logTag, "Account info is null. Skipping sync for changed mailboxes")
            return
        }
        val systemAccount = account.getAccountManagerAccount(checkerResult.accountType)
        // No sync is requested when no mailbox was relinked.
        if (!changedMailboxIds.isEmpty()) {
            EasOperation.requestSyncForMailboxes(systemAccount, changedMailboxIds)
        }

    }

    /**
     * Parse information for a given folder.
     */
    @Throws(IOException::class)
    override fun parseFolder() {
        var mailboxName: String? = null
        // Stays 0 when the folder element has no type element.
        var mailboxType = 0
        var mailboxServerId: String? = null
        var parentServerId: String? = null
        // 463 is the folder element, 3 marks its end
        while (readUntilEndTag(463) != 3) {
            when (tagToken) {
                // server id
                456 -> {
                    mailboxServerId = readStringValue()
                }

                // display name
                455 -> {
                    mailboxName = readStringValue()
                }

                // folder type
                458 -> {
                    mailboxType = readIntegerValue()
                }

                // parent server id
                457 -> {
                    parentServerId = readStringValue()
                }

                else -> {
                    skipTag()
                }
            }
        }
        // Make sure we have the minimum amount of information
        if (mailboxServerId == null || mailboxServerId.isBlank()) {
            Logger.error(logTag, "Invalid server id")
            return
        }
        if (parentServerId == null || parentServerId.isBlank()) {
            Logger.error(logTag, "Invalid parent server id")
            return
        }
        if (mailboxName == null || mailboxName.isBlank()) {
            Logger.error(logTag, "Invalid folder name")
            return
        }
        val accountEmailAddress = account.emailAddressValue
        // Calendar (8) and contacts (9) folders are named after the account's email address
        // so that their paths match the local mailboxes
        if (mailboxType == 8 || mailboxType == 9) {
            // For calendar and contacts folders a missing account address throws; a name that
            // already contains the address is kept as it is.
            if (!mailboxName.contains(accountEmailAddress!!)) {
                if (accountEmailAddress.isBlank()) {
                    Logger.warn(logTag, "Account email address is null or blank")
                } else {
                    // The name becomes exactly the address, for example "Calendar" becomes the
                    // account's address, which matches the name of the local calendar mailbox.
                    mailboxName = accountEmailAddress
                }
            }
        }
        // A repeated serverId replaces the earlier folder.
        serverFolders[mailboxServerId] = ServerMailboxInfo(parentServerId, mailboxName, mailboxType)
    }

    /**
     * Small class representing a mailbox. Used for local mailboxes for the sake of simplicity
     * @param parentId [String] representing the Server ID of the parent for this mailbox
     * @param name [String] representing the name of the mailbox
     * @param id [Long] representing the ID of the mailbox
     */
    data class LocalMailboxInfo(val parentId: String, val name: String, val id: Long)

    /**
     * Small class representing a mailbox. Used for server mailboxes
     * @param parentId [String] representing the Server ID of the parent for this mailbox
     * @param name [String] representing the name of the mailbox
     * @param type [Int] representing the type of the mailbox.
     * @param path [String] representing the full path of the mailbox
     */
    data class ServerMailboxInfo(
            val parentId: String,
            val name: String,
            val type: Int,
            val path: String? = null
    )

    /**
     * The path is mutable so that buildMailboxPath can cache it on the entry.
     */
    private data class MailboxInfo(
            val parentId: String,
            val name: String,
            val type: Int,
            var path: String? = null
    )

    companion object {
        /** The name of the Contacts folder created on the server for EAS account*/
        private const val FDR_CONTACTS_NAME = "Contacts"
        /** The name of the Calendar folder created on the server for EAS account */
        private const val FDR_CALENDAR_NAME = "Calendar"
        /** The path suffix of the folder that is used to store sync issues from the server*/
        private const val SYNC_ISSUES_FOLDER_NAME = "/Sync Issues"
    }
}
