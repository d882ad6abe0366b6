/*
 * Does the same read-receipt suppression as the item-id variant, but locates messages by their
 * Message-ID header. It builds one search filter over the headers and searches only the Inbox of
 * the default mailbox. It then flags each found email message as read with its receipt suppressed
 * and saves them in one batch. It returns true when it updates something. No match, non-email
 * results or any exception return false.
 */
package ews.command

import com.jalvidor.common.logging.LogTags
import app.logging11.Logger2
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName
import microsoft.exchange.webservices.data.core.enumeration.search.LogicalOperator
import microsoft.exchange.webservices.data.core.enumeration.service.ConflictResolutionMode
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.core.service.item.Item
import microsoft.exchange.webservices.data.core.service.schema.EmailMessageSchema
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.search.FindItemsResults
import microsoft.exchange.webservices.data.search.ItemView
import microsoft.exchange.webservices.data.search.filter.SearchFilter

// Finds Inbox messages by their Message-ID headers, suppresses their read receipts
// and marks them as read.
class SuppressReadReceiptCommand(
    private val messageIdHeaders: List<String>,
    accountId: Long,
    priority: Int = 6
) : EwsBaseCommand<Boolean>(accountId, priority) {

    override val logTag: String = LogTags.prefixTag("EwsSuppressReadReceipt")

    override fun executeRequest(): Boolean? {
        try {
            val exchangeService = getExchangeService()
            // Only the Inbox is searched, so matching messages already moved to other folders are
            // not found or updated.
            val inboxFolderId = FolderId(WellKnownFolderName.Inbox)

            // One header uses a plain equality filter. Several are joined with OR, so, for
            // example, 3 headers match any message carrying one of those 3 ids.
            val searchFilter: SearchFilter = if (messageIdHeaders.size == 1) {
                // Use them directly if it is one
                SearchFilter.IsEqualTo(EmailMessageSchema.InternetMessageId, messageIdHeaders[0])
            } else {
                // Use OR SearchFilter for list of messages
                val isEqualToFilters = messageIdHeaders
                        .map { messageId ->
                            SearchFilter.IsEqualTo(EmailMessageSchema.InternetMessageId, messageId)
                        }
                SearchFilter.SearchFilterCollection(LogicalOperator.Or, *isEqualToFilters.toTypedArray())
            }

            // The page size equals the header count, so at most that many items come back. If two
            // Inbox messages share one Message-ID, the page can fill before every header is
            // matched.
            val findItemsResults: FindItemsResults<Item>? =
                exchangeService.findItems(inboxFolderId, searchFilter, ItemView(messageIdHeaders.size))

            // A null result and a zero total count are both treated as nothing found.
            if (findItemsResults != null && findItemsResults.getTotalCount() != 0) {
                val itemsToUpdate = findItemsResults.items
                        .filterIsInstance<EmailMessage>()

                // The search can return non-email items such as meeting items, and
                // filterIsInstance drops them. This branch covers the case where none remain.
                if (itemsToUpdate.isEmpty()) {
                    Logger2.warn(logTag, "Found items are not EmailMessages")
                    return false
                }

                itemsToUpdate.forEach { item ->
                    // Suppress read receipt on the item
                    item.suppressReadReceipt()
                    // Also mark as read
                    item.setIsRead(true)
                }

                // Update all items in a single batch
                exchangeService.updateItems(
                        itemsToUpdate,
                        null,
                        ConflictResolutionMode.AlwaysOverwrite,
                        null,
                        null
                )

                Logger2.debug(logTag, "Successfully suppressed %d read receipts via EWS", itemsToUpdate.size)
                return true
            } else {
                Logger2.warn(logTag, "No items found for %d Message-IDs", messageIdHeaders.size)
                return false
            }
        } catch (exception: Exception) {
            Logger2.errorWithThrowable(logTag, exception, "Failed in EwsSuppressReadReceipt")
            return false
        }
    }

    override fun getType() = "SuppressReadReceipt"
}
