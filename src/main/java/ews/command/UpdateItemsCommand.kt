/*
 * Saves a batch of changed items through EWS with AlwaysOverwrite conflict handling. It uses the
 * given folder, message disposition and meeting-invitation mode, and returns one response per item
 * as a list.
 */
package ews.command

import microsoft.exchange.webservices.data.core.enumeration.service.ConflictResolutionMode
import microsoft.exchange.webservices.data.core.enumeration.service.MessageDisposition
import microsoft.exchange.webservices.data.core.enumeration.service.SendInvitationsOrCancellationsMode
import microsoft.exchange.webservices.data.core.response.UpdateItemResponse
import microsoft.exchange.webservices.data.core.service.item.Item
import microsoft.exchange.webservices.data.property.complex.FolderId

class UpdateItemsCommand(
        private val items : List<Item?>,
        private val folderId: FolderId,
        private val sendInvitationsOrCancellationsMode: SendInvitationsOrCancellationsMode,
        private val messageDisposition: MessageDisposition = MessageDisposition.SendAndSaveCopy,
        accountId: Long,
        priority: Int = 6
) : EwsBaseCommand<List<UpdateItemResponse>>(accountId, priority) {
    /**
     * The update runs on the account's default mailbox service, and toList() turns the returned
     * response collection into a Kotlin List.
     */
    override fun executeRequest(): List<UpdateItemResponse> {
        return getExchangeService().updateItems(
                items,
                folderId,
                ConflictResolutionMode.AlwaysOverwrite,
                messageDisposition,
                sendInvitationsOrCancellationsMode).toList()
    }
    override fun getType() = "UpdateItems"
}
