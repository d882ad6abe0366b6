package ews.command

import androidx.annotation.VisibleForTesting
import microsoft.exchange.webservices.data.core.enumeration.service.MessageDisposition
import microsoft.exchange.webservices.data.core.enumeration.service.SendInvitationsMode
import microsoft.exchange.webservices.data.core.response.ServiceResponse
import microsoft.exchange.webservices.data.core.service.item.Item
import microsoft.exchange.webservices.data.property.complex.FolderId

/**
 * Creates the given items in the given folder, sending them and saving a copy.
 */
class EwsCreateItems constructor(
    private val items: List<Item>,
    private val folderId: FolderId,
    private val sendInvitationsMode: SendInvitationsMode = SendInvitationsMode.SendToAllAndSaveCopy,
    accountId: Long,
    priority: Int = 6,
    @get:VisibleForTesting
    val impersonationAddress: String? = null
) : EwsBaseCommand<List<ServiceResponse>>(accountId, priority) {

    /**
     * The message disposition is always SendAndSaveCopy. Only the invitations mode can be changed,
     * and it defaults to sending to everyone and saving a copy. The responses are copied into a
     * List.
     */
    override fun getType(): String = "CreateItems"

    /**
     * Executes the currently configured request.
     *
     * @return The service responses for the created items.
     */
    override fun executeRequest() : List<ServiceResponse> =  getExchangeService(impersonationAddress)
        .createItems(items, folderId, MessageDisposition.SendAndSaveCopy, sendInvitationsMode).toList()

}
