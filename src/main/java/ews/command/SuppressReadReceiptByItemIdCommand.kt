/*
 * Marks a known set of messages read without sending their read receipts. It binds the given item
 * ids with a minimal property set, keeps only responses without an error whose item is an
 * EmailMessage, and changes them all in one batch update. It returns true only when at least one
 * message was updated. Empty input, nothing bound or any exception returns false, so callers never
 * see a thrown error.
 */
package ews.command

import com.jalvidor.common.logging.LogTags
import app.logging11.Logger2
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.core.enumeration.property.BasePropertySet
import microsoft.exchange.webservices.data.core.enumeration.service.ConflictResolutionMode
import microsoft.exchange.webservices.data.core.response.GetItemResponse
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.core.service.item.Item
import microsoft.exchange.webservices.data.core.service.schema.EmailMessageSchema
import microsoft.exchange.webservices.data.property.complex.ItemId

// Binds messages by their EWS ItemId, suppresses their read receipts and marks them as read.
class SuppressReadReceiptByItemIdCommand(
    private val itemIds: List<ItemId>,
    accountId: Long,
    private val mailboxAddress: String? = null,
    priority: Int = 6
) : EwsBaseCommand<Boolean>(accountId, priority) {

    override val logTag: String = LogTags.prefixTag("EwsSuppressReadReceiptById")

    override fun executeRequest(): Boolean? {
        // Returns before any service call, so an empty list costs no network round trip.
        if (itemIds.isEmpty()) {
            Logger2.warn(logTag, "No item ids supplied. Nothing to suppress")
            return false
        }

        try {
            val exchangeService = getExchangeService(mailboxAddress)
            // Loads only the id and the two flags the update touches, which keeps the bind
            // response small.
            val propertySet = PropertySet(
                    BasePropertySet.IdOnly,
                    EmailMessageSchema.IsRead,
                    EmailMessageSchema.IsReadReceiptRequested)

            val getItemResponses = exchangeService.bindToItems(itemIds, propertySet)
            val successfulResponses = mutableListOf<GetItemResponse>()
            for (response in getItemResponses) {
                // Failed responses are dropped without logging. For example, with 3 ids and 1
                // unknown id, the other 2 still go on to the update.
                if (response.errorCode == ServiceError.NoError) {
                    successfulResponses.add(response)
                }
            }

            val messages = mutableListOf<EmailMessage>()
            for (successful in successfulResponses) {
                val item: Item? = successful.item
                // Bound items that are not email messages, such as other item types, are skipped
                // rather than failing the cast.
                val message = item as? EmailMessage ?: continue
                messages.add(message)
            }

            if (messages.isEmpty()) {
                Logger2.warn(logTag, "No messages bound for %d item id(s)", itemIds.size)
                return false
            }

            messages.forEach { it.suppressReadReceipt(); it.setIsRead(true) }
            // One batch call for all messages, with no saved-items folder or dispositions.
            // AlwaysOverwrite makes server-side changes made since the bind lose to these flags.
            exchangeService.updateItems(messages, null, ConflictResolutionMode.AlwaysOverwrite, null, null)

            Logger2.debug(logTag, "Successfully suppressed %d read receipt(s) via EWS", messages.size)
            return true
        } catch (exception: Exception) {
            Logger2.errorWithThrowable(logTag, exception, "Failed in EwsSuppressReadReceiptByItemId")
            return false
        }
    }

    override fun getType() = "SuppressReadReceiptByItemId"
}
