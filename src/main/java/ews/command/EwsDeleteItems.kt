/*
 * Deletes the items named by string ids with the chosen delete mode and affected task occurrences,
 * and returns the service's responses as a list.
 */
package ews.command

import microsoft.exchange.webservices.data.core.enumeration.service.DeleteMode
import microsoft.exchange.webservices.data.core.enumeration.service.SendCancellationsMode
import microsoft.exchange.webservices.data.core.enumeration.service.calendar.AffectedTaskOccurrence
import microsoft.exchange.webservices.data.core.response.ServiceResponse
import microsoft.exchange.webservices.data.property.complex.ItemId

/**
 * Delete list of items using [EwsExchangeService.deleteItems]
 */
class EwsDeleteItems (
    accountId: Long,
    private val itemIds: MutableList<String>,
    private val deleteMode: DeleteMode = DeleteMode.HardDelete,
    private val affectedOccurrence: AffectedTaskOccurrence,
    private val impersonationAddress: String? = null,
    priority: Int = 6,
) : EwsBaseCommand<List<ServiceResponse>>(accountId, priority) {

    override fun getType(): String = "DeleteItems"
    /**
     * Executes the currently configured request.
     */
    override fun executeRequest() : List<ServiceResponse> {
        // Each id string becomes an ItemId, kept in input order; the list is sized up front to the
        // number of ids.
        val mutableToBeDeletedFoldersIds: MutableList<ItemId> = ArrayList(itemIds.size)
        itemIds.forEach {mutableToBeDeletedFoldersIds.add(ItemId(it)) }
        // Cancellation mode is always SendToAllAndSaveCopy, whatever the constructor received; the
        // anchor mailbox comes from impersonationAddress.
        val response = getExchangeService(impersonationAddress).deleteItems(mutableToBeDeletedFoldersIds, deleteMode, SendCancellationsMode.SendToAllAndSaveCopy, affectedOccurrence)
        // toList copies the returned responses into a new List.
        return response.toList()
    }
}
