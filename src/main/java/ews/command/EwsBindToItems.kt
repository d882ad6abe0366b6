package ews.command

import androidx.annotation.VisibleForTesting
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.response.GetItemResponse
import microsoft.exchange.webservices.data.property.complex.ItemId

/**
 * [EwsBaseCommand] class for binding to a list of items.
 * Pass in the [PropertySet] to return the list of requested properties
 */
class EwsBindToItems (
    private val itemIds: List<ItemId>,
    private val propertySet: PropertySet,
    accountId: Long, priority: Int = 6,
    @get:VisibleForTesting val impersonationAddress : String? = null
) : EwsBaseCommand<List<GetItemResponse>>(accountId, priority) {

    override fun getType(): String = "BindToItems"

    /**
     * The request is anchored to the impersonation address when one is given. The map copies the
     * returned responses into a List.
     */
    override fun executeRequest(): List<GetItemResponse> =
        getExchangeService(impersonationAddress).bindToItems(itemIds, propertySet).map { it }
}
