package app.ews

import app.availability.CalendarDownSyncRequestTORTERO
import app.availability.CalendarDownSyncResultTORTERO
import app.availability.CalendarEventTORTERO
import app.availability.DeletedOccurrenceData
import app.availability.Result2
import app.tortero.request.GetEventRequestTORTERO as GetEventRequest
import app.tortero.request.GetEventsRequestTORTERO as GetEventsRequest
import app.exchange.sync.ItemSyncFetcher
import app.ews.EwsCalendarUtils.MAX_PAGE_SIZE
import app.ews.EwsCalendarUtils.MAX_REFETCH_SIZE
import app.ews.EwsCalendarUtils.PAGE_SIZE_STEP
import app.ews.EwsCalendarUtils.REFETCH_SIZE_STEP
import app.ews.EwsCalendarUtils.logTag
import app.ews.EwsCalendarUtils.toBodyType
import app.ews.mapping.toTorteroAppointment
import app.logging11.Logger2
import app.ralbenix.EwsCommandExecutor
import app.ralbenix.isAppointmentWithin
import com.jalvidor.msprotocols.models.CalendarItemTypeTORTERO
import ews.calendar.getOrNull
import ews.calendar.isPrivate
import ews.command.LoadPropertiesForItems
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.min
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.service.calendar.AppointmentType
import microsoft.exchange.webservices.data.core.enumeration.sync.ChangeType
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceLocalException
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.core.service.item.Item
import microsoft.exchange.webservices.data.core.service.schema.AppointmentSchema
import microsoft.exchange.webservices.data.property.complex.ItemId
import microsoft.exchange.webservices.data.property.complex.OccurrenceInfo
import microsoft.exchange.webservices.data.sync.ChangeCollection
import microsoft.exchange.webservices.data.sync.ItemChange

/**
 * EWS implementation of the calendar DownSync handler. Fetches the changed calendar items
 * and returns adds, updates, deletes, exceptions, deleted occurrences, the new sync state
 * and whether more changes are available.
 */
@Singleton
class EwsCalendarDownSyncHandler @Inject constructor(
    private val ewsCommandMgr: EwsCommandExecutor,
    private val ewsSyncFolderItemsHandler: ItemSyncFetcher,
    private val ewsGetEventsHandler: EwsGetEventsHandler,
) {

    /**
     * Fetches calendar item changes from the server.
     *
     * Flow:
     * 1. Fetch change collection via SyncFolderItems with a [PAGE_SIZE_STEP]-scaled page
     *    size (capped at [MAX_PAGE_SIZE]). Failure here returns `null`.
     * 2. If no changes: return empty result immediately.
     * 3. Sort changes into raw adds/updates/deletes by [ChangeType].
     * 4. Load all properties needed to build a CalendarItem in batched calls. Batch
     *    size is [REFETCH_SIZE_STEP]-scaled — the same knob as the exception-load path.
     *    Failure here returns `null`.
     * 5. Remove non-appointment items, events outside the calendar sync window and, unless
     *    private items may be viewed, private events — the IDs of removed events contribute
     *    to the deletes list.
     * 6. Collect all OccurrenceInfo item IDs from master recurring events and fetch
     *    them via GetEvents. Failure here also returns `null`.
     * 7. Convert both add and update lists to CalendarEvent; extract delete IDs.
     * 8. Return [CalendarDownSyncResultTORTERO] with all seven fields populated, including
     *    [CalendarDownSyncResultTORTERO.deletedExceptions] keyed by master event ID.
     */
    fun fetchChanges(requestData: CalendarDownSyncRequestTORTERO): CalendarDownSyncResultTORTERO? {
        val rawItemAdds = ArrayList<Item>()
        val rawItemUpdates = ArrayList<Item>()
        val rawItemDeletes = ArrayList<ItemId>()

        // Step 1: Fetch change List via SyncState.
        val pageSize = computePageSize(requestData.numWindows)
        val getItemChangesResult = ewsSyncFolderItemsHandler.fetchItemChanges(
            requestData.syncState,
            requestData.calendarId,
            pageSize,
            requestData.mainAccount.id,
            requestData.priority,
            requestData.calendarOwnerEmail
        )
        // A successful call with a null value is treated as a failure too, so the non-null
        // assertion below always holds.
        if (!getItemChangesResult.isSuccessful || getItemChangesResult.value == null) {
            Logger2.wtfWithThrowable(
                logTag, "syncFolderItems failed: ${getItemChangesResult.getStatusCode()}", emptyArray()
            )
            return null
        }
        val itemChanges = getItemChangesResult.value!!

        // Step 2: No changes — Return early.
        if (itemChanges.count() == 0) {
            Logger2.debug(logTag, "No changes detected")
            // moreChangesAvailable is forced to false here regardless of the server response,
            // which ends the paging loop for this pass.
            return CalendarDownSyncResultTORTERO(
                eventAdds = emptyList(),
                eventUpdates = emptyList(),
                eventDeletes = emptyList(),
                modifiedExceptions = emptyMap(),
                deletedExceptions = emptyMap(),
                newSyncState = itemChanges.syncState ?: "",
                hasMoreChanges = false
            )
        }

        // Step 3: Sort changes into raw adds, updates, and deletes.
        sortChanges(itemChanges, rawItemAdds, rawItemUpdates, rawItemDeletes)

        // Step 4: Load properties for add and update items. Failure here aborts the sync.
        if (!loadItemProperties(rawItemAdds, rawItemUpdates, requestData)) {
            Logger2.debug(
                logTag,
                "${itemChanges.count()} changes detected, but failed to load properties"
            )
            return null
        }

        // Step 5: Remove out-of-window events; contribute their IDs to rawItemDeletes.
        removeOutOfWindowItems(rawItemAdds, rawItemDeletes, requestData)
        // An update that now falls outside the window, or has become hidden as private, is
        // reported as a delete, so a copy synced earlier gets removed.
        removeOutOfWindowItems(rawItemUpdates, rawItemDeletes, requestData)

        // Step 6: Collect OccurrenceInfo item IDs from master recurring events and fetch
        // them. Failure here aborts the sync.
        val addAppointments = rawItemAdds.filterIsInstance<Appointment>()
        val updateAppointments = rawItemUpdates.filterIsInstance<Appointment>()
        val (exceptionItemIds, occurrenceInfoToEventIdMap) =
            collectExceptionIds(addAppointments + updateAppointments)
        val loadedOccurrenceInfos: Map<String, CalendarEventTORTERO> = if (exceptionItemIds.isEmpty()) {
            emptyMap()
        } else {
            loadExceptions(exceptionItemIds, requestData) ?: return null
        }

        // Step 6b: Group the loaded exceptions by their master event using the map built
        // in step 6.
        val exceptionsByMasterEventId: Map<String, List<CalendarEventTORTERO>> =
            groupExceptionsByMaster(loadedOccurrenceInfos, occurrenceInfoToEventIdMap)

        // Step 7: Convert both add and update lists to CalendarEvent, and extract all
        // delete IDs including those contributed by out-of-window removal in step 5.
        val adds = addAppointments.map { it.toTorteroAppointment() }
        val updates = updateAppointments.map { it.toTorteroAppointment() }
        // Delete IDs without a uniqueId are dropped. Deletes can come from server Delete changes
        // or from step 5 removals.
        val deletes = rawItemDeletes.mapNotNull { id: ItemId -> id.uniqueId }
        Logger2.debug(
            logTag,
            "${itemChanges.count()} changes: ${adds.size} adds, ${updates.size} updates, ${deletes.size} deletes"
        )

        // Step 8: Build deletedExceptions.
        val deletedExceptionsMap = mapMasterExceptions(adds + updates)

        return CalendarDownSyncResultTORTERO(
            eventAdds = adds,
            eventUpdates = updates,
            eventDeletes = deletes,
            modifiedExceptions = exceptionsByMasterEventId,
            deletedExceptions = deletedExceptionsMap,
            newSyncState = itemChanges.syncState,
            hasMoreChanges = itemChanges.moreChangesAvailable
        )
    }

    /**
     * Groups loaded exception occurrences by their master recurring event.
     *
     * For each loaded occurrence that has a recorded master ID in [exceptionToMaster],
     * populates [CalendarEventTORTERO.seriesMasterId] if not already set and adds the occurrence
     * to the list for that master. Returns a map from master event ID to its occurrence list.
     */
    fun groupExceptionsByMaster(
        loadedExceptions: Map<String, CalendarEventTORTERO>,
        exceptionToMaster: Map<String, String>
    ): Map<String, List<CalendarEventTORTERO>> {
        val exceptionsByMasterEventId = mutableMapOf<String, MutableList<CalendarEventTORTERO>>()
        for ((occurrenceInfoEventId, baseEvent) in loadedExceptions) {
            // Occurrences with no recorded master are left out of the result entirely.
            val masterEventId = exceptionToMaster[occurrenceInfoEventId] ?: continue
            // A seriesMasterId already set by the server is kept, even if it differs from the
            // master this occurrence was listed under.
            val event = if (baseEvent.seriesMasterId == null) {
                baseEvent.copy(seriesMasterId = masterEventId)
            } else {
                baseEvent
            }
            exceptionsByMasterEventId.getOrPut(masterEventId) { mutableListOf() }.add(event)
        }
        return exceptionsByMasterEventId
    }

    /**
     * Scans [appointments] for master recurring events and returns two things:
     *
     * 1. A flat list of all [ItemId] objects from every [OccurrenceInfo] entry in
     *    their modified-occurrence lists — these are passed to [loadExceptions].
     * 2. A map from each occurrence's unique ID to its master's unique ID, used to
     *    populate [CalendarEventTORTERO.seriesMasterId] on loaded occurrences.
     */
    fun collectExceptionIds(
        appointments: List<Appointment>
    ): Pair<List<ItemId>, Map<String, String>> {
        val exceptionItemIds = mutableListOf<ItemId>()
        val occurrenceInfoToEventIdMap = mutableMapOf<String, String>()

        for (appointment in appointments) {
            if (appointment.getOrNull(Appointment::getAppointmentType) !=
                AppointmentType.RecurringMaster
            ) continue
            if (appointment.getOrNull(Appointment::getRecurrence) == null) continue
            if (appointment.getOrNull(Appointment::getModifiedOccurrences) == null) continue
            // The master's unique ID becomes the grouping key for all of its modified occurrences.
            val masterUniqueId = appointment.id.uniqueId
            for (info in appointment.getOrNull(Appointment::getModifiedOccurrences)?.items ?: continue) {
                exceptionItemIds.add(info.itemId)
                // If two masters list the same occurrence ID, the later master wins in the map.
                // The ID is still added twice to exceptionItemIds.
                occurrenceInfoToEventIdMap[info.itemId.uniqueId] = masterUniqueId
            }
        }

        return exceptionItemIds to occurrenceInfoToEventIdMap
    }

    /**
     * Builds the base [PropertySet] for `LoadPropertiesForItems` calls. Requests the
     * first-class property set, the configured body format, and the start-time zone
     * property.
     */
    fun buildPropertySet(requestData: CalendarDownSyncRequestTORTERO): PropertySet {
        // Starts from a copy of the first-class base set so the additions below do not alter the
        // shared static set.
        val propertySet = PropertySet(PropertySet.FirstClassProperties.basePropertySet)
        propertySet.requestedBodyType = requestData.bodyFormat.toBodyType()
        // The start time zone is not part of the first-class properties; request it explicitly.
        propertySet.add(AppointmentSchema.StartTimeZone)
        return propertySet
    }

    /**
     * Iterates [itemChanges] and buckets each entry into [rawItemAdds], [rawItemUpdates],
     * or [rawItemDeletes] based on its [ChangeType]. Unsupported change types are logged
     * and skipped.
     */
    fun sortChanges(
        itemChanges: ChangeCollection<ItemChange>,
        rawItemAdds: MutableList<Item>,
        rawItemUpdates: MutableList<Item>,
        rawItemDeletes: MutableList<ItemId>
    ) {
        for (itemChange in itemChanges) {
            when (itemChange.changeType) {
                ChangeType.Create -> handleCreateChange(itemChange, rawItemAdds)
                ChangeType.Update -> handleUpdateChange(itemChange, rawItemUpdates)
                ChangeType.Delete -> handleDeleteChange(itemChange, rawItemDeletes)
                else -> Logger2.error(
                    logTag,
                    "Unsupported change type for Calendar ${itemChange.changeType} " +
                            "for item ${itemChange.itemId}"
                )
            }
        }
    }

    @Throws(ServiceLocalException::class)
    private fun handleCreateChange(itemChange: ItemChange, rawItemAdds: MutableList<Item>) {
        when (itemChange.item) {
            null -> Logger2.error(logTag, "Skipped add change for ${itemChange.item?.id}")
            else -> rawItemAdds.add(itemChange.item)
        }
    }

    @Throws(ServiceLocalException::class)
    private fun handleUpdateChange(itemChange: ItemChange, rawItemUpdates: MutableList<Item>) {
        when (itemChange.item) {
            null -> Logger2.error(logTag, "Skipped update change for ${itemChange.itemId}")
            else -> rawItemUpdates.add(itemChange.item)
        }
    }

    @Throws(ServiceLocalException::class)
    private fun handleDeleteChange(itemChange: ItemChange, rawItemDeletes: MutableList<ItemId>) {
        when (itemChange.itemId) {
            null -> Logger2.error(logTag, "Skipped delete change for null id")
            else -> rawItemDeletes.add(itemChange.itemId)
        }
    }

    /**
     * Builds the deletedExceptions map from a flat list of [CalendarEventTORTERO] objects.
     * Only events with [CalendarEventTORTERO.calendarItemType] == [CalendarItemTypeTORTERO.RecurringMaster]
     * are considered; events whose [CalendarEventTORTERO.deletedOccurrencesRef] is null or empty are
     * excluded.
     */
    fun mapMasterExceptions(
        masterEvents: List<CalendarEventTORTERO>
    ): Map<String, List<DeletedOccurrenceData>> =
        masterEvents
            .filter { it.calendarItemType == CalendarItemTypeTORTERO.RecurringMaster }
            .filter { !it.deletedOccurrences.isNullOrEmpty() }
            .associate { it.id to it.deletedOccurrences!! }

    /** Computes the batch size from [windowCount], capped at [MAX_REFETCH_SIZE]. */
    private fun computeRefetchBatchSize(windowCount: Int): Int =
        min(windowCount * REFETCH_SIZE_STEP, MAX_REFETCH_SIZE)

    /**
     * Computes the SyncFolderItems page size from [windowCount]: [PAGE_SIZE_STEP] per
     * window unit, capped at [MAX_PAGE_SIZE].
     */
    private fun computePageSize(windowCount: Int): Int =
        minOf(windowCount * PAGE_SIZE_STEP, MAX_PAGE_SIZE)

    /**
     * Fetches the events for the unique IDs of [exceptionIds] via `getEvents`, returning
     * a map from [CalendarEventTORTERO.id] to the `CalendarEventTORTERO`.
     *
     * The batch size passed to [ewsGetEventsHandler] is [computeRefetchBatchSize].
     * Items that failed recoverably are re-fetched individually via [refetchItems].
     * Returns `null` if the batch call returns no results.
     */
    fun loadExceptions(
        exceptionIds: List<ItemId>,
        requestData: CalendarDownSyncRequestTORTERO
    ): Map<String, CalendarEventTORTERO>? {
        // ItemIds without a uniqueId are not requested, so their occurrences never appear in the
        // result.
        val exceptionStringIds = exceptionIds.mapNotNull { it.uniqueId }
        val fetchResults = ewsGetEventsHandler.getEvents(
            GetEventsRequest(
                account = requestData.mainAccount,
                calendarOwnerEmail = requestData.calendarOwnerEmail,
                eventIds = exceptionStringIds,
                timeZone = requestData.timezone,
                bodyFormat = requestData.bodyFormat,
                priority = requestData.priority,
                ewsPropertyLoadBatchSize = computeRefetchBatchSize(requestData.numWindows),
            )
        ) ?: return null

        val loadedMap = mutableMapOf<String, CalendarEventTORTERO>()
        val idsToRefetch = mutableListOf<String>()
        // Loaded events are keyed by the id the server returns. groupExceptionsByMaster looks that
        // key up among the occurrence unique IDs recorded in collectExceptionIds, and drops any
        // event whose key is not found. Failures that are neither success nor recoverable are
        // dropped without a log.
        for (result in fetchResults) {
            when (result) {
                is Result2.Success -> loadedMap[result.result.id] = result.result
                is Result2.RecoverableFailure -> idsToRefetch.add(result.requestedEventId)
                else -> {}
            }
        }

        // Only recoverable failures are retried, one event per call. Events that fail again are
        // left out rather than failing the sync.
        if (idsToRefetch.isNotEmpty()) {
            refetchItems(idsToRefetch, loadedMap, requestData)
        }
        return loadedMap
    }

    /**
     * Loads all properties needed to build a `CalendarEvent` for every item in
     * [rawItemAdds] and [rawItemUpdates] via batched `LoadPropertiesForItems`
     * commands, executed through [ewsCommandMgr].
     *
     * Returns `true` if every batch succeeded and `false` as soon as a batch fails.
     */
    fun loadItemProperties(
        rawItemAdds: List<Item>,
        rawItemUpdates: List<Item>,
        requestData: CalendarDownSyncRequestTORTERO
    ): Boolean {
        val allItemsToLoad = rawItemAdds + rawItemUpdates
        val propertySet = buildPropertySet(requestData)
        val batchSize = computeRefetchBatchSize(requestData.numWindows)
        // Ceiling division, so a partial last batch is still sent. With windowCount 4 the batch
        // size is min(4 * 8, 32) = 32, and 70 items give (70 + 31) / 32 = 3 batches of 32, 32 and
        // 6.
        val batches = (allItemsToLoad.size + batchSize - 1) / batchSize
        for (batchIndex in 0 until batches) {
            val fromIndex = batchIndex * batchSize
            val toIndex = min(fromIndex + batchSize, allItemsToLoad.size)
            val loadPropertiesForItems = LoadPropertiesForItems(
                allItemsToLoad.subList(fromIndex, toIndex),
                propertySet,
                requestData.mainAccount.id,
                requestData.priority,
                requestData.calendarOwnerEmail
            )
            // Stops at the first failed batch. Items in earlier batches keep their loaded
            // properties, but the caller aborts the sync anyway.
            if (!ewsCommandMgr.execute(loadPropertiesForItems).isSuccessful) return false
        }
        return true
    }

    /**
     * Re-fetches events individually for the non-empty IDs in [itemIdsToRefetch].
     * [idToEvents] is a mutable map passed in and populated with the fetched events.
     *
     * Items that still cannot be fetched are logged and omitted.
     */
    fun refetchItems(
        itemIdsToRefetch: List<String>,
        idToEvents: MutableMap<String, CalendarEventTORTERO>,
        requestData: CalendarDownSyncRequestTORTERO
    ) {
        // Empty IDs are skipped and never sent to getEvent.
        itemIdsToRefetch.filter { it.isNotEmpty() }.forEach { eventId ->
            val recoveredEvent = ewsGetEventsHandler.getEvent(
                GetEventRequest(
                    account = requestData.mainAccount,
                    calendarOwnerEmail = requestData.calendarOwnerEmail,
                    eventId = eventId,
                    timeZone = requestData.timezone,
                    bodyFormat = requestData.bodyFormat,
                    priority = requestData.priority,
                )
            )
            if (recoveredEvent != null) {
                // Keyed by the returned id, so an event already in the map with the same id is
                // overwritten.
                idToEvents[recoveredEvent.id] = recoveredEvent
            } else Logger2.errorMessage(logTag, "Unable to fetch item with id: $eventId")
        }
    }

    /**
     * Removes items from [list] that are not [Appointment] instances, and appointments
     * that fall outside the calendar sync window.
     *
     * Also removes private appointments when [CalendarDownSyncRequestTORTERO.canViewPrivateItems] is false.
     * The [ItemId] of each removed appointment is added to [rawItemDeletes] so the caller can
     * propagate a delete operation for that event.
     */
    fun removeOutOfWindowItems(
        list: MutableList<Item>,
        rawItemDeletes: MutableList<ItemId>,
        requestData: CalendarDownSyncRequestTORTERO
    ) {
        if (list.isEmpty()) return
        // Walking the indices backwards keeps removeAt(i) from shifting items that have not been
        // visited yet. A forward loop would skip the element after each removal.
        for (i in list.indices.reversed()) {
            val item = list[i]
            // Non-appointment items are dropped but not added to rawItemDeletes, so they are never
            // reported as deletes.
            if (item is Appointment) {
                val appointment = item
                // The private check only applies when the request does not allow viewing private
                // items.
                if (!appointment.isAppointmentWithin(requestData.calendarSyncPeriodMs) ||
                    (!requestData.canViewPrivateItems && appointment.isPrivate())
                ) {
                    Logger2.debug(
                        logTag,
                        "Event(id=${appointment.id}) removed from downloadable items, " +
                                "inSyncWindow: ${appointment.isAppointmentWithin(requestData.calendarSyncPeriodMs)}, " +
                                "private: ${appointment.isPrivate()}."
                    )
                    rawItemDeletes.add(appointment.id)
                    list.removeAt(i)
                }
            } else list.removeAt(i)
        }
    }
}
