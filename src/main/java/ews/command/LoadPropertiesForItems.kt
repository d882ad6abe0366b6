/*
 * Loads the given property set for a batch of items in one Exchange call, made as
 * impersonatedAddress when that is set, and returns the service responses as a list.
 */
package ews.command

import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.response.ServiceResponse
import microsoft.exchange.webservices.data.core.service.item.Item
import v.k1_2

class LoadPropertiesForItems(@get:k1_2 val items: List<Item>, private val propertySet: PropertySet, accountId: Long, priority: Int = 6, @get:k1_2 val impersonatedAddress: String? = null):
    EwsBaseCommand<List<ServiceResponse>>(accountId, priority) {

    override fun executeRequest(): List<ServiceResponse> {
        val efService = getExchangeService(impersonatedAddress)
        return efService.loadPropertiesForItems(items, propertySet).toList()
    }
    override fun getType(): String = "LoadPropertiesForItems"
}
