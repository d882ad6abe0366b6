/*
 * Turns one folder's EWS sync response into a mail down-sync result of adds, updates, deletes,
 * read-flag changes and the new sync state. syncFolderItems drives the flow. It fetches one page
 * of changes, whose size grows with requestData.numWindows, then sortChanges files each change
 * into one of four caller-owned lists. Properties of the add and update lists are then loaded in
 * batches. After loading, removeOutOfWindowItems moves items outside the sync window, and private
 * items the account may not see, from those lists into the delete list. If the fetch or any load
 * batch fails, the result is null.
 */
package app.ews

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.availability.MailDownSyncRequestTORTERO
import app.availability.MailDownSyncResultTORTERO
import app.availability.MailMessageItem
import app.availability.MailReadFlagTORTERO
import app.exchange.sync.ItemSyncFetcher
import logging.Logger
import app.logging11.Redactor
import app.ralbenix.EwsCommandExecutor
import app.ralbenix.isAppointmentWithin
import app.ralbenix.isMessageWithin
import app.di4.AppComponent
import com.jalvidor.emailcommon.provider.EmailContent
import ews.command.LoadPropertiesForItems
import ews.mail.basicPropertySet
import ews.mail.fullPropertySet
import ews.mail.getItemProperty
import ews.mail.isItemPrivate
import ews.model.EWSEmailItem
import ews.model.EwsItem
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.min
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType
import microsoft.exchange.webservices.data.core.enumeration.sync.ChangeType
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.core.service.item.Item
import microsoft.exchange.webservices.data.property.complex.ItemId
import microsoft.exchange.webservices.data.sync.ChangeCollection
import microsoft.exchange.webservices.data.sync.ItemChange

/**
 * Downloads the item changes of a folder through EWS sync requests and loads the properties
 * of added and updated items in batches.
 *
 * The page size of a sync request and the batch size of a load properties request grow with
 * the number of sync windows, up to MAX_PAGE_SIZE and MAX_LOAD_BATCH.
 */
@Singleton
class EwsMailDownSyncHandler @Inject constructor(
    private val context: Context,
    private val ewsCommandMgr: EwsCommandExecutor,
    @get:VisibleForTesting val ewsSyncFolderItemsHandler: ItemSyncFetcher
) {
    /**
     * Picks the wider property set when the request allows Exchange 2013 properties, and otherwise
     * the basic one. Either way it sets the requested body type to HTML on that set object before
     * returning it.
     */
    @VisibleForTesting
    fun buildPropertySet(requestData: MailDownSyncRequestTORTERO): PropertySet {
        val shapeType = if (requestData.useExchange2013Properties) {
            fullPropertySet
        } else {
            basicPropertySet
        }
        return shapeType.apply {
            // Always request HTML bodies.
            requestedBodyType = BodyType.HTML
        }
    }

    /**
     * Given Item changes, puts the changes into the correct buckets based on change type.
     */
    @VisibleForTesting
    fun sortChanges(
        itemChanges: ChangeCollection<ItemChange>,
        rawItemAdds: MutableList<Item>,
        rawItemUpdates: MutableList<Item>,
        rawItemDeletes: MutableList<ItemId>,
        rawItemReadFlags: MutableList<ItemChange>,
        requestData: MailDownSyncRequestTORTERO
    ) {
        // A Create change may land in updates rather than adds, and only Create changes cost a
        // local database lookup. Change types not matched here are dropped silently.
        itemChanges.forEach { change: ItemChange ->
            when (change.changeType) {
                ChangeType.Create -> routeAddOrUpdate(change, rawItemAdds, rawItemUpdates, requestData)
                ChangeType.Update -> addItemChange(change, rawItemUpdates)
                ChangeType.Delete -> addDeletedItemId(change, rawItemDeletes)
                ChangeType.ReadFlagChange -> addReadFlagChange(change, rawItemReadFlags)
            }
        }
    }

    /**
     * Called after properties are loaded. Each item that fails isItemSyncable has its id added to
     * rawItemDeletes so any local copy gets removed, and the item leaves the add or update list.
     */
    @VisibleForTesting
    fun removeOutOfWindowItems(
        list: MutableList<Item>,
        rawItemDeletes: MutableList<ItemId>,
        requestData: MailDownSyncRequestTORTERO
    ) {
        if (list.isEmpty()) {
            return
        }
        // Walking backwards keeps removeAt from shifting items not yet visited. For [a, b, c] with
        // b failing: index 2 keeps c, index 1 removes b, and index 0 still finds a.
        for (i in list.indices.reversed()) {
            val item = list[i]
            if (!isItemSyncable(item, requestData)) {
                val subject = getItemProperty(item) { m -> m.subject }?.let { sub ->
                    Redactor.redactNullableString(sub)
                }
                Logger.debug(
                    EwsSyncConstants.TAG,
                    "Skip parsing Item(sub=$subject), inSyncWindow: " +
                            "${isInSyncWindow(item, requestData)}, " +
                            "private: ${item.isItemPrivate()}."
                )
                rawItemDeletes.add(item.id)
                list.removeAt(i)
            }
        }
    }

    /**
     * Queries local storage by account, mailbox and server id. A create for a message already
     * stored locally goes to the update list, so it is not inserted twice.
     */
    private fun routeAddOrUpdate(
        change: ItemChange,
        rawItemAdds: MutableList<Item>,
        rawItemUpdates: MutableList<Item>,
        requestData: MailDownSyncRequestTORTERO
    ) {
        // A change without an id or unique id is skipped without logging.
        val uniqueId = change.itemId?.uniqueId ?: return
        // A create change for a message that is already stored locally is handled as an update.
        val existingMessage = EmailContent.Message.findByServerId(
            context,
            requestData.mainAccount.id,
            requestData.mailboxId,
            uniqueId
        )
        if (existingMessage != null) {
            addItemChange(change, rawItemUpdates)
        } else {
            addItemChange(change, rawItemAdds)
        }
    }

    /**
     * A private item is kept only when the request says private items may be viewed.
     */
    private fun isItemSyncable(item: Item, requestData: MailDownSyncRequestTORTERO) =
        isInSyncWindow(item, requestData) && (requestData.canViewPrivateItems || !item.isItemPrivate())

    /**
     * Anything that is neither an email message nor an appointment counts as outside the window,
     * so it is always turned into a delete.
     */
    private fun isInSyncWindow(item: Item, requestData: MailDownSyncRequestTORTERO) = when (item) {
        is EmailMessage -> item.isMessageWithin(requestData.ralbeNixPeriodMs)
        is Appointment -> item.isAppointmentWithin(requestData.ralbeNixPeriodMs)
        else -> false
    }

    /**
     * Adds come first, then updates, in one combined list, and they are loaded in ceiling-divided
     * batches. With numWindows 2 the batch is min(8 * 2, 32) = 16, so 40 items give (40 + 15) / 16
     * = 3 batches: 0–16, 16–32 and 32–40. Stops at the first batch that fails, so earlier batches
     * stay loaded and false is returned.
     */
    @VisibleForTesting
    fun loadItemProperties(
        rawItemAdds: List<Item>,
        rawItemUpdates: List<Item>,
        requestData: MailDownSyncRequestTORTERO
    ): Boolean {
        val rawItemChanges = rawItemAdds + rawItemUpdates
        val propertySet = buildPropertySet(requestData)
        val itemsPerBatch = computeLoadBatchSize(requestData.numWindows)
        val numBatches = (rawItemChanges.size + itemsPerBatch - 1) / itemsPerBatch

        for (i in 0 until numBatches) {
            val startIndex = i * itemsPerBatch
            // If at last batch, take all remaining.
            val endIndex = minOf(startIndex + itemsPerBatch, rawItemChanges.size)
            val batchedItems = rawItemChanges.subList(startIndex, endIndex)
            // Execute the batch
            val command = LoadPropertiesForItems(
                batchedItems,
                propertySet,
                requestData.mainAccount.id,
                requestData.priority,
                requestData.mailboxOwnerEmail
            )
            if (!ewsCommandMgr.execute(command).isSuccessful) {
                return false
            }
        }
        return true
    }

    /**
     * Does blocking network and database work, so it must run off the main thread. A null return
     * means the fetch or a property load failed, and no sync state is returned in that case.
     */
    @WorkerThread
    fun syncFolderItems(
        requestData: MailDownSyncRequestTORTERO
    ): MailDownSyncResultTORTERO? {
        val rawItemAdds = mutableListOf<Item>()
        val rawItemUpdates = mutableListOf<Item>()
        val rawItemDeletes = mutableListOf<ItemId>()
        val rawItemReadFlags = mutableListOf<ItemChange>()

        // Page size is min(32 * numWindows, 128). For example, 3 windows ask for 96 changes, and 5
        // or more are capped at 128.
        val maxChanges = computePageSize(requestData.numWindows)
        val result = ewsSyncFolderItemsHandler.fetchItemChanges(
            requestData.syncState,
            requestData.folderId,
            maxChanges,
            requestData.mainAccount.id,
            requestData.priority,
            requestData.mailboxOwnerEmail
        )
        if (result.isSuccessful && result.value != null) {
            val changeCollection = result.value as ChangeCollection<ItemChange>
            // An empty page still returns the server's new sync state, with no more changes
            // pending.
            if (changeCollection.count == 0) {
                // We'll hit this case if nothing changed since the last sync.
                Logger.debug(EwsSyncConstants.TAG, "No changes detected")
                return changeCollection.run {
                    MailDownSyncResultTORTERO(newSyncState = syncState, hasMoreChanges = false)
                }
            }
            sortChanges(
                changeCollection,
                rawItemAdds,
                rawItemUpdates,
                rawItemDeletes,
                rawItemReadFlags,
                requestData
            )
            // Load properties for the added and updated items.
            if (!loadItemProperties(rawItemAdds, rawItemUpdates, requestData)) {
                Logger.debug(
                    EwsSyncConstants.TAG,
                    "${changeCollection.count} changes detected, but failed to load properties"
                )
                return null
            }
            removeOutOfWindowItems(rawItemAdds, rawItemDeletes, requestData)
            removeOutOfWindowItems(rawItemUpdates, rawItemDeletes, requestData)
            // Although it is named for adds or updates, this holds only items that arrived as
            // creates with no local copy.
            val addedOrUpdatedItems = rawItemAdds.toChangeItems()
            val changedItems = rawItemUpdates.toChangeItems()
            // Deleted ids without a unique id are dropped here.
            val deletedItemIds = rawItemDeletes.mapNotNull { it.uniqueId }
            // itemId is non-null here because addReadFlagChange only keeps changes that have one.
            val readFlagChangeItems = rawItemReadFlags.map {
                MailReadFlagTORTERO(
                    id = it.itemId.uniqueId,
                    isRead = it.isRead
                )
            }
            Logger.debug(
                EwsSyncConstants.TAG,
                "${changeCollection.count} changes: " +
                        "${addedOrUpdatedItems.size} adds, " +
                        "${changedItems.size} updates, " +
                        "${deletedItemIds.size} deletes"
            )
            // hasMoreChanges carries the server's more-available flag, so the caller can request
            // the next page with newSyncState.
            return changeCollection.run {
                MailDownSyncResultTORTERO(
                    messageAdds = addedOrUpdatedItems,
                    messageUpdates = changedItems,
                    messageDeletes = deletedItemIds,
                    readFlagChanges = readFlagChangeItems,
                    newSyncState = syncState,
                    hasMoreChanges = moreChangesAvailable
                )
            }
        }
        Logger.warn(EwsSyncConstants.TAG, "syncFolderItems failed with status ${result.getStatusCode()}")
        return null
    }

    /**
     * Email messages get the mail-specific wrapper. Appointments and other item types get the
     * generic one.
     */
    private fun List<Item>.toChangeItems(): List<MailMessageItem> {
        val changeItemList = mutableListOf<MailMessageItem>()
        this.forEach {
            val changeItem = if (it is EmailMessage) {
                EWSEmailItem(it)
            } else {
                EwsItem(it)
            }
            changeItemList.add(changeItem)
        }
        return changeItemList
    }

    /**
     * Changes that carry no item object are logged and left out of both lists.
     */
    private fun addItemChange(change: ItemChange, list: MutableList<Item>) {
        if (change.item != null) {
            list.add(change.item)
        } else {
            Logger.error(
                EwsSyncConstants.TAG,
                "Skipped add/update change for ${change.item?.id}"
            )
        }
    }

    private fun addDeletedItemId(change: ItemChange, list: MutableList<ItemId>) {
        if (change.itemId != null) {
            list.add(change.itemId)
        } else {
            Logger.error(EwsSyncConstants.TAG, "Skipped delete change for null id")
        }
    }

    /**
     * Besides logging, each dropped read-flag change is counted as a stats event.
     */
    private fun addReadFlagChange(change: ItemChange, list: MutableList<ItemChange>) {
        if (change.itemId != null) {
            list.add(change)
        } else {
            AppComponent.get().stats().recordEvent("SkippedEwsReadFlag")
            Logger.warn(EwsSyncConstants.TAG, "Skipped read flag change for null id")
        }
    }

    /**
     * Grows by 8 items per window and is capped at 32. For example, 1 window gives 8, and 4 or
     * more give 32.
     */
    private fun computeLoadBatchSize(numWindows: Int) =
        min(EwsSyncConstants.LOAD_BATCH_STEP * numWindows, EwsSyncConstants.MAX_LOAD_BATCH)

    private fun computePageSize(numWindows: Int) =
        min(EwsSyncConstants.MAX_ITEMS_PER_BATCH * numWindows, EwsSyncConstants.MAX_PAGE_SIZE)
}
