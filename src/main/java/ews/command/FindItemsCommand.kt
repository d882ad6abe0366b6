/*
 * Searches several folders with one filter, first fetching only ids, subjects and received dates.
 * It then loads each found item's full property set in a second call. The search uses
 * ReturnErrors, so a folder that fails is logged and skipped rather than aborting the whole
 * search. Items from successful responses are merged into one list. If that list is empty, an
 * empty response collection is returned and the second server call is skipped.
 */
package ews.command

import logging.Logger
import ews.schema.ItemPropertySetProvider
import email.exchange.sync.applyServerVersion
import com.jalvidor.common.logging.LogTags
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.core.enumeration.property.BasePropertySet
import microsoft.exchange.webservices.data.core.enumeration.service.error.ServiceErrorHandling
import microsoft.exchange.webservices.data.core.response.ServiceResponse
import microsoft.exchange.webservices.data.core.response.ServiceResponseCollection
import microsoft.exchange.webservices.data.core.service.item.Item
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.search.ItemView
import microsoft.exchange.webservices.data.search.filter.SearchFilter

class FindItemsCommand(
    private val folderIdList: List<FolderId>,
    private val searchFilter: SearchFilter.SearchFilterCollection,
    private val maxItems: Int,
    accountId: Long,
    priority: Int = 6)
    : EwsBaseCommand<ServiceResponseCollection<ServiceResponse>>(accountId, priority) {

    private val findItemsLogTag = LogTags.prefixTag("EwsFindItems")
    override fun executeRequest(): ServiceResponseCollection<ServiceResponse> {
        // Create an item view and request only the basics.
        val view = ItemView(maxItems).apply {
            // This light property set keeps the search small; full properties are loaded only for
            // the matches, at the end.
            propertySet = PropertySet(BasePropertySet.IdOnly,
                    ItemSchema.Subject, ItemSchema.DateTimeReceived)
        }
        // ReturnErrors makes per-folder failures come back as response entries instead of
        // exceptions, and the loop below checks each entry.
        val responseCollection = service.findItems<Item>(folderIdList, searchFilter,
                null, view, null, ServiceErrorHandling.ReturnErrors)
        applyServerVersion(accountId, service)
        val items = mutableListOf<Item>()
        responseCollection.forEach {
            // Only error entries are logged; items from the other folders are still collected.
            if (it.errorCode != ServiceError.NoError) {
                val errorCode = it.errorCode
                val errorMessage = it.errorMessage
                Logger.debug(findItemsLogTag, "Error detected. Error code $errorCode & message $errorMessage")
            } else {
                if (it.results?.items != null && it.results?.items?.isNotEmpty() == true){
                    items.addAll(it.results?.items!!)
                }
            }
        }

        // For example, if both of two searched folders return no items, no loadPropertiesForItems
        // call is made.
        return if (items.isEmpty()) {
            ServiceResponseCollection()
        } else {
            service.loadPropertiesForItems(items.toList(), ItemPropertySetProvider.propertySetFor(service))
        }
    }

    override fun getType(): String = "FindItems"
}
