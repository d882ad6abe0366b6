/*
 * Runs one EWS SyncFolderItems call for a folder and returns the resulting change collection. The
 * folder id also goes to the base command alongside account and priority. The stored sync key
 * tells the server where to resume.
 */
package ews.command

import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.property.BasePropertySet
import microsoft.exchange.webservices.data.core.enumeration.service.SyncFolderItemsScope
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.sync.ChangeCollection
import microsoft.exchange.webservices.data.sync.ItemChange
import annotation2.Keep2

class SyncFolderItemsCommand(
        private val syncItemParams: SyncItemParams,
        accountId: Long,
        priority: Int = 6)
    : EwsBaseCommand<ChangeCollection<ItemChange>>(accountId, priority, syncItemParams.folderId) {

    @Keep2
    fun getSyncItemParams() = syncItemParams

    override fun executeRequest(): ChangeCollection<ItemChange> {
        // with() lets the parameter fields be read directly. anchorEmail selects the service, and
        // the empty list means no items are excluded from the sync.
        return with(syncItemParams) {
            getExchangeService(anchorEmail)
                    .syncFolderItems(folderId,
                            properties,
                            emptyList(),
                            batchSize, syncScope, syncKey
                    )
        }
    }

    override fun getType() = "SyncFolderItems"

    /**
     * By default it syncs only item ids for normal items in the account's own mailbox. A null
     * syncKey asks EWS for a sync from the beginning, and batchSize caps the changes returned per
     * call.
     */
    data class SyncItemParams(val syncKey: String?,
                              val folderId: FolderId,
                              val batchSize: Int,
                              val properties: PropertySet = PropertySet.getPropertySetFromBasePropertySet(BasePropertySet.IdOnly),
                              val syncScope: SyncFolderItemsScope = SyncFolderItemsScope.NormalItems,
                              val anchorEmail: String? = null)
}
