/*
 * Maps a wrapped EWS Folder onto FolderInfo. Implementers such as EWSCalendar and EWSMailbox
 * supply only folder, and every member here reads from it.
 */
package ews.model

import app.availability.DelegatedFolderProperties
import app.availability.FolderInfo
import app.ews.mapping.toFolderEmailPair
import email.exchange.sync.clampToExchange2013
import exchange.folder.canViewPrivateItems
import microsoft.exchange.webservices.data.core.enumeration.misc.ExchangeVersion
import microsoft.exchange.webservices.data.core.service.folder.Folder

sealed interface EwsFolder : FolderInfo {
    val folder: Folder

    override val id: String
        get() = folder.id.uniqueId

    /**
     * True when the service version, after clampToExchange2013, is Exchange2013 or later.
     */
    override fun supportsExchange2013(): Boolean =
        folder.service.clampToExchange2013() >= ExchangeVersion.Exchange2013

    /**
     * Pairs the folder with the given address through toFolderEmailPair.
     */
    override fun getDelegatedFolderProperties(emailAddress: String): DelegatedFolderProperties =
        folder.toFolderEmailPair(emailAddress)

    override fun hasPrivateItemAccess(): Boolean =
        folder.canViewPrivateItems()

    override fun displayName(): String? =
        folder.displayName
}
