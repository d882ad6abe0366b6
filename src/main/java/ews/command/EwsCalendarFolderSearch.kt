/*
 * Searches a delegator's mailbox root for a folder of class IPF.Appointment with the given display
 * name and returns the first match, or null when the search returns none.
 */
package ews.command

import androidx.annotation.VisibleForTesting
import exchange.folder.createFolderId
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName
import microsoft.exchange.webservices.data.core.service.folder.Folder
import microsoft.exchange.webservices.data.core.service.schema.FolderSchema
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.search.FolderView
import microsoft.exchange.webservices.data.search.filter.SearchFilter

/**
 * Command for finding a calendar folder of the delegator by its display name.
 */
class EwsCalendarFolderSearch constructor(
    accountId: Long,
    private val delegatorAddress: String,
    private val folderName: String,
    priority: Int = 6,
) : EwsBaseCommand<Folder>(accountId, priority) {

    override fun getType(): String = "CalendarFolderSearch"

    /**
     * Returns the first folder under [parentFolderId] that matches [filters], or null.
     */
    @VisibleForTesting
    fun findFolder(
        parentFolderId: FolderId,
        filters: SearchFilter.SearchFilterCollection,
        folderView: FolderView
    ): Folder? = getExchangeService().findFolders(parentFolderId, filters, folderView)?.firstOrNull()


    /**
     * The search starts from the delegator's MsgFolderRoot, built from the delegator's address
     * rather than the signed-in account.
     */
    override fun executeRequest(): Folder? {
        val folder = createFolderId(delegatorAddress, WellKnownFolderName.MsgFolderRoot)
        val searchFilterCollection = SearchFilter.SearchFilterCollection()
        // The folder class filter keeps the search to calendar folders; the display name filter
        // added next narrows it to the requested name.
        searchFilterCollection.add(SearchFilter.IsEqualTo(FolderSchema.FolderClass, "IPF.Appointment"))
        searchFilterCollection.add(
            SearchFilter.IsEqualTo(
                FolderSchema.DisplayName, folderName
            )
        )
        // FolderView(1) asks the server for at most one folder, so firstOrNull sees one result at
        // most; findFolder uses the service without an impersonation address.
        return findFolder(
            folder,
            searchFilterCollection,
            FolderView(1),
        )
    }
}
