/*
 * Adapts an EWS calendar Folder to CalendarSyncData, taking its folder members from EwsFolder.
 */
package ews.model

import app.availability.CalendarSyncData
import exchange.folder.getPermissionScore
import microsoft.exchange.webservices.data.core.service.folder.Folder

data class EWSCalendar internal constructor(override val folder: Folder) : EwsFolder, CalendarSyncData {
    /**
     * The count is the folder's permission score for the given address.
     */
    override fun getCountForEmail(userEmailAddress: String): Int =
        folder.getPermissionScore(userEmailAddress)
}
