/*
 * Moves a list of EWS items into one destination folder with a single moveItems call. The raw
 * response collection is returned unchanged, and its type matches what toMoveResults accepts.
 * Priority defaults to 5.
 */
package ews.mail.command

import ews.command.EwsBaseCommand
import microsoft.exchange.webservices.data.core.response.MoveCopyItemResponse
import microsoft.exchange.webservices.data.core.response.ServiceResponseCollection
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.property.complex.ItemId

class EwsMoveItemsCommand(
    val itemIds: List<ItemId>, val destinationFolderId: FolderId,
    accountId: Long, priority: Int = 5
) : EwsBaseCommand<ServiceResponseCollection<MoveCopyItemResponse>>(accountId, priority) {

    /**
     * The third moveItems argument is true, which asks EWS to return the new item ids. That id is
     * what a success response's item carries.
     */
    override fun executeRequest(): ServiceResponseCollection<MoveCopyItemResponse>? =
        service().moveItems(itemIds, destinationFolderId, true)

    override fun getType() = "TypeMoveEmail"
}
