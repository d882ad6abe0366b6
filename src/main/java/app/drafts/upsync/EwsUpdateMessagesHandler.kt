/*
 * Applies read and follow-up flag changes to Exchange messages through EWS in two batched calls:
 * one bind for all requested ids, then one update for the items that bound.
 * updateMessageReadAndFlagStatus drives the flow. applyReadAndFlagState edits each bound
 * EmailMessage in memory. recordUpdateResults sends those messages through updateMessages and maps
 * each response, while toErrorResult maps bind failures. Outcomes collect in a map keyed by item
 * id and are read back in request order, so each requested entry gets one ItemResult2. The file
 * also defines the extended property that carries flag status, and a reader for it.
 */
package app.drafts.upsync

import annotation2.Keep2
import app.availability.ItemResult2
import app.tortero.request.RecipientRequest
import app.logging11.Logger2
import app.ralbenix.EwsResult
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import ews.command.EwsBindToItems
import ews.command.UpdateItemsCommand
import exchange.ews.command.BaseSyncHandler
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.core.enumeration.property.MapiPropertyType
import microsoft.exchange.webservices.data.core.enumeration.service.MessageDisposition
import microsoft.exchange.webservices.data.core.enumeration.service.SendInvitationsOrCancellationsMode
import microsoft.exchange.webservices.data.core.exception.service.remote.ServiceResponseException
import microsoft.exchange.webservices.data.core.response.UpdateItemResponse
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.core.service.item.Item
import microsoft.exchange.webservices.data.misc.OutParam
import microsoft.exchange.webservices.data.property.definition.ExtendedPropertyDefinition
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.property.complex.ItemId

/**
 * Tied to one account, whose id is passed to both the bind and the update command; both commands
 * run through executor().
 */
class EwsUpdateMessagesHandler(private val account: Account) : BaseSyncHandler() {

    @Keep2
    val logTag = LogTags.prefixTag("EwsUpdateMsgs")

    fun updateMessageReadAndFlagStatus(requestData: RecipientRequest): List<ItemResult2>? {
        // An empty request returns an empty list without any EWS call; null comes back only when
        // the bind throws, reports failure or yields no value.
        if (requestData.mailRead.isEmpty()) return emptyList()

        val itemCount = requestData.mailRead.size

        // Bind items directly using batch service call
        val itemIds = requestData.mailRead.map { ItemId(it.id) }
        val bindResult = try {
            executor().execute(
                EwsBindToItems(
                    itemIds,
                    PropertySet.FirstClassProperties,
                    account.id,
                    6,
                    requestData.userMailboxAddress
                )
            )
        } catch (e: ServiceResponseException) {
            Logger2.errorWithThrowable(logTag, e, "Failed to bind messages for read/flag update")
            return null
        }

        if (!bindResult.isSuccessful) {
            Logger2.warn(logTag, "Failed to bind messages {errorMessage=${bindResult.errorMessage}}")
            return null
        }

        val bindResponses = bindResult.value ?: return null

        // Initialize result tracking
        val statusByEmailItemId = HashMap<String, ItemResult2>(itemCount)
        val itemsToUpdate = ArrayList<EmailMessage>()

        // Apply read/flag changes and track bind failures
        requestData.mailRead.forEachIndexed { index, emailItem ->
            val response = bindResponses.getOrNull(index)
            val item = response?.item

            // Bind responses are matched to request entries by position. A missing response, an
            // error code, or an item that is not an EmailMessage each count as a bind failure;
            // with no response, toErrorResult receives a null code.
            if (response?.errorCode == ServiceError.NoError && item is EmailMessage) {
                applyReadAndFlagState(item, emailItem.isRead, emailItem.flag)
                itemsToUpdate += item
            } else {
                statusByEmailItemId[emailItem.id] = toErrorResult(emailItem.id, response?.errorCode)
            }
        }

        // Update all successfully bound items
        if (itemsToUpdate.isNotEmpty()) {
            // Skipped when nothing bound, because recordUpdateResults calls first() on the list.
            recordUpdateResults(itemsToUpdate, statusByEmailItemId)
        }

        // Build final results in original order
        val results = ArrayList<ItemResult2>(requestData.mailRead.size)
        for (emailItem in requestData.mailRead) {
            // Any id with no map entry defaults to a generic Error; duplicate ids in the request
            // share one map entry and therefore one result.
            val result = statusByEmailItemId[emailItem.id]
                ?: ItemResult2.Error(emailItem.id)
            results += result
        }
        return results
    }

    fun applyReadAndFlagState(
        message: EmailMessage,
        isRead: Boolean?,
        isFlagged: Boolean?
    ) {
        // A null argument leaves that property untouched, so a request can change read state
        // alone, flag alone, or both.
        if (isRead != null) {
            message.isRead = isRead
        }
        // true writes FLAG_STATUS_FLAGGED (2) and false writes FLAG_STATUS_NOT_FLAGGED (0).
        if (isFlagged != null) {
            message.setExtendedProperty(flagStatusProperty, if (isFlagged) FLAG_STATUS_FLAGGED else FLAG_STATUS_NOT_FLAGGED)
        }
    }

    fun recordUpdateResults(
        itemsToUpdate: List<EmailMessage>,
        statusByEmailItemId: MutableMap<String, ItemResult2>
    ) {
        // Needs a non-empty list; all items go in one update command under the first item's parent
        // folder.
        val result = updateMessages(itemsToUpdate, itemsToUpdate.first().parentFolderId)

        // A thrown update (null) or an unsuccessful result marks every item Error, carrying the
        // result's error message when there is one.
        if (result == null || !result.isSuccessful) {
            itemsToUpdate.forEach { updated ->
                val uniqueId = updated.id.uniqueId
                statusByEmailItemId[uniqueId] = ItemResult2.Error(uniqueId, result?.errorMessage)
            }
            return
        }

        // Responses are matched to itemsToUpdate by index; a null value list leaves these ids
        // without entries, so they later default to Error.
        result.value?.forEachIndexed { index, response ->
            val uniqueId = itemsToUpdate[index].id.uniqueId

            // Only NoError counts as success; for any code other than ErrorItemNotFound, the
            // response's message and code name are kept.
            statusByEmailItemId[uniqueId] = when (response.errorCode) {
                ServiceError.NoError -> ItemResult2.Success(uniqueId)
                ServiceError.ErrorItemNotFound -> ItemResult2.ErrorItemNotFound(uniqueId)
                else -> ItemResult2.Error(
                    originalId = uniqueId,
                    errorMessage = response.errorMessage,
                    errorCode = response.errorCode?.name
                )
            }
        }
    }

    fun toErrorResult(originalId: String, error: ServiceError?): ItemResult2 {
        // Mirrors the update mapping for bind failures: ErrorItemNotFound keeps its own result
        // type, and anything else, including a null code, becomes Error with the code name if
        // present.
        val errorMapping = when (error) {
            ServiceError.ErrorItemNotFound -> ItemResult2.ErrorItemNotFound(originalId)
            else -> ItemResult2.Error(
                originalId,
                errorCode = error?.name
            )
        }
        return errorMapping
    }

    fun updateMessages(messages: List<Item>, folderId: FolderId): EwsResult<List<UpdateItemResponse>>? {
        // SendToNone with SaveOnly saves the changed items without sending them or any meeting
        // notices.
        val updateItems = UpdateItemsCommand(
            messages,
            folderId,
            SendInvitationsOrCancellationsMode.SendToNone,
            MessageDisposition.SaveOnly,
            account.id
        )
        return try {
            executor().execute(updateItems)
        } catch (e: ServiceResponseException) {
            Logger2.errorWithThrowable(logTag, e, "Failed to update message")
            null
        }
    }
}

/**
 * An item's follow-up flag as ews-java-api 2.0 reaches it (2.0 has no Flag property): the MAPI flag
 * status property the EWS Flag element stands for, an integer, 0 not flagged, 1 complete, 2 flagged.
 * A fetch that reads it must request it in its property set.
 */
internal val flagStatusProperty = ExtendedPropertyDefinition(0x1090, MapiPropertyType.Integer)

/**
 * Only these two values are ever written here; the complete status (1) is never set.
 */
internal const val FLAG_STATUS_NOT_FLAGGED = 0
internal const val FLAG_STATUS_FLAGGED = 2

/** The item's flag status (see [flagStatusProperty]), null when the item carries none. */
internal fun Item.flagStatus(): Int? {
    val value = OutParam<Int>()
    // Int::class.javaObjectType is the boxed java.lang.Integer class; when the property is absent,
    // tryGetValue returns false and the function returns null.
    return if (extendedProperties.tryGetValue(Int::class.javaObjectType, flagStatusProperty, value)) value.param as Int? else null
}
