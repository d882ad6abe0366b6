/*
 * Adapts an EWS mailbox Folder to ItemInfo, sharing its folder members through EwsFolder.
 */
package ews.model

import app.availability.ItemInfo
import microsoft.exchange.webservices.data.core.service.folder.Folder

data class EWSMailbox internal constructor(override val folder: Folder) : EwsFolder, ItemInfo {
    override fun getParentFolderId(): String = folder.parentFolderId.uniqueId
}
