/*
 * Deletes calendar events on the Exchange server, using a map from the event id sent to the server
 * to a local event id. deleteEvents builds one DeleteEventsRequest for all keys and sends it
 * through executeDeleteRequest. It then passes the local ids of the deletions that took effect to
 * cleanupForDeletedEvents. executeDeleteRequest uses runBlocking, so deleteEvents blocks its
 * calling thread until the API call finishes.
 */
package app.exchange.sync

import app.availability.ItemResult3
import app.tortero.request.DeleteEventsRequest
import logging.Logger
import app.mail.store.AccountSettingsResolver
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.msprotocols.models.request.AffectedOccurrenceTORTERO
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Class to handle deleting an event in the exchange server.
 */
class MSUpSyncDeleteEventDelegate @Inject constructor(): MSUpsyncEventDelegateBase() {

    /**
     * Delete the events in the exchange server for the ids in the [eventIdsToBeDeletedMap].
     */
    fun deleteEvents(eventIdsToBeDeletedMap: Map<String, Long?>,
                     calendarId: String,
                     exceptionRequest: Boolean = false) {

        // Only the keys are sent; the values are used afterwards to map each result id back to a
        // local id.
        val eventIdsToBeDeleted = eventIdsToBeDeletedMap.keys.toList()

        // exceptionRequest limits the delete to the specified occurrences instead of the whole
        // series, and is also passed on to cleanup.
        val affectedOccurrences =
                if (exceptionRequest) AffectedOccurrenceTORTERO.SPECIFIED_OCCURRENCES_ONLY
                else AffectedOccurrenceTORTERO.ALL_OCCURRENCES

        val apiDeleteResults = executeDeleteRequest(
                DeleteEventsRequest(
                        AccountSettingsResolver.resolve(account),
                        ownerAddress,
                        calendarId,
                        eventIdsToBeDeleted,
                        affectedOccurrences
                ),
                account)

        // A null result means no API was resolved, and then no cleanup runs. Success and
        // ItemNotFound both count as deleted, since either way the item is no longer on the
        // server. mapNotNull also drops any result whose id is not a key or maps to a null value.
        apiDeleteResults?.let { deleteResultsList ->
            // Retrieve the localEventIds of deleted events from [eventIdsToBeDeletedMap]
            val successfullyDeletedEvents = deleteResultsList.mapNotNull { deleteResult ->
                when (deleteResult) {
                    is ItemResult3.Success,
                    is ItemResult3.ItemNotFound -> eventIdsToBeDeletedMap[deleteResult.id]
                    is ItemResult3.Error -> {
                        Logger.error(
                                EwsUpSyncDeleteLogTags.logTag,
                                "Failed to delete ews event with itemId ${deleteResult.id}, " +
                                        "ErrorCode is ${deleteResult.errorCode}"
                        )
                        // Returning null keeps this item out of the list handed to cleanup.
                        null
                    }
                }
            }
            Logger.debug(EwsUpSyncDeleteLogTags.logTag,
                    "Successfully deleted EWS events with ids $successfullyDeletedEvents")
            // This runs even when no deletion succeeded, passing an empty list.
            cleanupForDeletedEvents(successfullyDeletedEvents, exceptionRequest)
        }
    }

    @v.k1_2
    fun executeDeleteRequest(
            requestTORTERO: DeleteEventsRequest,
            account: Account
    ): List<ItemResult3>? = runBlocking {
        // A null from resolveApi makes the whole call return null, which deleteEvents treats as
        // nothing deleted.
        commonProtocol.resolveApi(
                "delete_event", account = account
        )?.let { exchangeApi ->
            exchangeApi.listContacts(requestTORTERO)
        }
    }
}
