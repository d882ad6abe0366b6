/*
 * Fetches mail items from an Exchange server by their ids and turns the responses into message
 * data. Both fetch methods send an EwsBindToItems command through executor(), asking for
 * first-class properties plus flagStatusProperty for the handler's account and an optional mailbox
 * owner. fetchItems keeps only error-free responses and logs the rest, while fetchMessageResults
 * maps every requested id to a Result through toResult, which builds MailMessageTORTERO values
 * with toMessageData. A ServiceResponseException yields an empty list from fetchItems and null
 * from fetchMessageResults.
 */
package app.drafts.upsync

import app.availability.MailMessageTORTERO
import app.availability.Result2 as Result
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import ews.command.EwsBindToItems
import logging.Logger
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.core.enumeration.property.BasePropertySet
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceLocalException
import microsoft.exchange.webservices.data.core.exception.service.remote.ServiceResponseException
import microsoft.exchange.webservices.data.core.response.GetItemResponse
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.property.complex.ItemId
import app.tortero.request.GetMessagesRequestTORTERO as GetMessagesRequest
import exchange.ews.command.BaseSyncHandler
import v.k1_2

/**
 * Class that fetches one or more messages from the server.
 */
class EwsFetchMessagesHandler(private val account: Account) : BaseSyncHandler() {

    @k1_2
    val logTag: String = LogTags.prefixTag("EwsFetchMsgs")

    @Throws(ServiceLocalException::class)
    fun fetchItems(items: List<ItemId>, mailboxEmail: String?): List<GetItemResponse> {
        Logger.debug(logTag, "Fetching ${items.size} message(s) from server")
        return try {
            // The flag status property is requested alongside first-class properties so that
            // toMessageData can read flagStatus() from the bound items.
            val commandResult = executor().execute(EwsBindToItems(items, PropertySet(BasePropertySet.FirstClassProperties, flagStatusProperty),
                    account.id, 6, mailboxEmail))

            if (commandResult.isSuccessful) {
                val responses = commandResult.value
                if (responses != null) {
                    // Failed responses are logged and then dropped, so the returned list no longer
                    // lines up by index with the requested ids.
                    logFailedResponses(responses)
                    return responses.filter {
                        it.errorCode == ServiceError.NoError
                    }
                }
            } else {
                Logger.warn(logTag, "Failed to fetch messages {errorMessage=${commandResult.errorMessage}}")
            }

            // Reached when the command fails or returns no value, so callers cannot tell this
            // apart from a request whose items all failed.
            emptyList()
        } catch (e: ServiceResponseException) {
            Logger.errorWithThrowable(logTag, e, "Failed to fetch messages from server")
            emptyList()
        }
    }

    /**
     * Fetches messages from the server and returns a list of Result.
     */
    fun fetchMessageResults(requestData: GetMessagesRequest) : List<Result<MailMessageTORTERO>>? {
        // An empty id list returns an empty list without calling the server, whereas null is kept
        // for a failed request.
        if (requestData.itemIds.isEmpty()) {
            return emptyList()
        }
        val itemIds = requestData.itemIds.map { ItemId(it) }
        val commandResult = try {
            executor().execute(EwsBindToItems(itemIds, PropertySet(BasePropertySet.FirstClassProperties, flagStatusProperty),
                    account.id, 6, requestData.mailboxOwnerEmail))
        } catch (e: ServiceResponseException) {
            Logger.errorWithThrowable(logTag, e, "Failed to fetch messages from server")
            return null
        }

        if (commandResult.isSuccessful) {
            val responses = commandResult.value
            if (responses != null) {
                // Responses are paired with ids by position: with 3 ids and only 2 responses,
                // getOrNull gives null for the third, which toResult turns into
                // NonRecoverableFailure(null).
                return itemIds.mapIndexed { idx, id ->
                    val response = responses.getOrNull(idx)
                    toResult(id, response)
                }
            }
        } else {
            Logger.warn(logTag, "Failed to fetch messages {errorMessage=${commandResult.errorMessage}}")
        }
        // Null signals a failure of the whole batch, while failures of single items are reported
        // as Result values in the list.
        return null
    }

    @Throws(ServiceLocalException::class)
    fun toResult(id: ItemId, response: GetItemResponse?): Result<MailMessageTORTERO> {
        val item = response?.item
        return when {
            // Success needs both NoError and an EmailMessage item, so an error-free item of
            // another type falls through to NonRecoverableFailure carrying "NoError".
            response?.errorCode == ServiceError.NoError
                    && item is EmailMessage ->
                Result.Success(toMessageData(item))
            // A stopped batch counts as recoverable and carries the item's unique id, or an empty
            // string when the id has none.
            response?.errorCode == ServiceError.ErrorBatchProcessingStopped ->
                Result.RecoverableFailure(id.uniqueId ?: "")
            else -> Result.NonRecoverableFailure(response?.errorCode?.name)
        }
    }

    @Throws(ServiceLocalException::class)
    fun toMessageData(message: EmailMessage): MailMessageTORTERO {
        return MailMessageTORTERO(
                message.id.uniqueId,
                message.subject,
                message.isRead,
                message.flagStatus() == FLAG_STATUS_FLAGGED
        )
    }

    @k1_2
    @Throws(ServiceLocalException::class)
    fun logFailedResponses(messages: List<GetItemResponse>) {
        val failedResponses = messages.filter { it.errorCode != ServiceError.NoError }
        if (failedResponses.isNotEmpty()) {
            Logger.debug(logTag, "Unable to fetch ${failedResponses.size} message(s).")
            for (response in failedResponses) {
                // The id may be null here, since a failed response need not carry an item.
                val id = response.item?.id
                Logger.verbose(logTag, "$id -> {errorCode=${response.errorCode},"
                        + "errorMessage=${response.errorMessage},"
                        + "errorDetails=${response.errorDetails}}")
            }
        }
    }
}
