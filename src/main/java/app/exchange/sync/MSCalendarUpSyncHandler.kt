package app.exchange.sync

import android.content.ContentUris
import android.content.ContentValues
import android.content.Entity
import app.availability.AppointmentSyncData
import app.availability.CalendarSyncData
import com.jalvidor.common.calendar.contract.CalendarUris
import app.calendar.provider.RemoteCalendarRecord
import app.calendar.ui.CalendarRecord
import app.logging11.Logger2
import calendar.sync.CalendarAttachmentUtils
import calendar.sync.CalendarUpSyncUtils
import exchange.folder.splitDelegatorFolder
import javax.inject.Inject

/**
 * This class is responsible for performing the upsync operations for calendar items.
 */
class MSCalendarUpSyncHandler @Inject constructor() : GenericItemHandler<CalendarSyncData>(), SyncResultCallback {

    /** Ids of events collected by [isUpSyncAllowed]; their dirty flags are cleared in [flushPending]. */
    @v.k1_2
    val dirtyEventIds = ArrayList<Long>()
    /** Maps sync ids of events marked as deleted to their row ids. */
    private val pendingDeletions = mutableMapOf<String, Long>()
    /**
     * Null until performSync sets it; getCalendarId throws IllegalStateException while it is
     * unset.
     */
    private var  calendarId : String?=null;
    private fun  setCalendarId(calendarId: String)
    {
        this.calendarId=calendarId;
    }
    private fun getCalendarId():String
    {
        return calendarId?:throw IllegalStateException("Calendar id is not set.");
    }

    /**
     * Set in performSync; createEvent and updateEvent read it, so calling them before a sync
     * throws.
     */
    lateinit var ownerAddress : String;

    @Inject
    lateinit var upSyncCreateEvent : MSUpsyncCreateEventDelegate;

    @Inject
    lateinit var upSyncDeleteEvent : MSUpSyncDeleteEventDelegate;

    @Inject
    lateinit var upSyncUpdateEvent : MSUpsyncUpdateEventDelegate;


    /**
     * Routes a dirty event to creation, update or pending deletion.
     */
    fun processEntity (entityInfo: Entity) {
        val entityValues = entityInfo.entityValues

        // Check that upsync is allowed.
        if (!isUpSyncAllowed(entityInfo)) {
            Logger2.info(EwsCalUpSyncLog.logTag, "Upsync not allowed for account (id=" + account().getId() + "), skipping..");
            return
        }

        val id = entityValues.getAsLong("_id")!!
        val deletedFlag = entityValues.getAsInteger("deleted")
        // Only an exact 1 counts as deleted; a null or any other value goes to the update path.
        val deleted = deletedFlag != null && deletedFlag == 1;
        val syncId = entityValues.getAsString("_sync_id")

        if (syncId == null) {
            // An event without a sync id has never reached the server, so it is created there.
            createEvent(id, entityInfo);
            return;
        }

        if (deleted) {
            // Deletions are collected rather than sent one by one, so flushPending can delete them
            // in a single call. A repeated sync id keeps the last row id.
            pendingDeletions[syncId] = id
        } else {
            updateEvent(id, syncId, entityInfo)
        }
    }

    @v.k1_2
    fun isUpSyncAllowed(entity : Entity): Boolean {
        return CalendarUpSyncUtils.shouldUpsyncEntity(entity, account(), dirtyEventIds)
    }

    /**
     * Deletes the events marked as deleted on the server and clears the dirty flags of the
     * collected dirty events.
     */
    fun flushPending() {
        if (!pendingDeletions.isEmpty()) {
            // toMap hands over a copy, so clearing the pending map next does not empty what the
            // delegate received.
            deleteEvents(pendingDeletions.toMap())
            pendingDeletions.clear()
        }

        // Empty values with resultSuccess true only reset dirty and sync_data8 for each collected
        // id.
        dirtyEventIds.forEach { updateEventValues(it, true, ContentValues()) };
        dirtyEventIds.clear()

    }
    @v.l1_2
    override fun accept(syncData: CalendarSyncData): Boolean {
        // Without a calendar for this mailbox, no query runs and the sync reports false.
        val activeCalendar = CalendarRecord.findByMailboxId(context(), account(), mailbox().id);
        if (activeCalendar == null) {
            Logger2.warn(EwsCalUpSyncLog.logTag, "Can't find the calendar for mailbox ${mailbox().id}, skipping up sync..");
            return false
        }

        setCalendarId(syncData.id);
        // The owner's address is the part before the ' ' of a delegated folder's id.
        ownerAddress = splitDelegatorFolder(mailbox().serverId).first

        // Mark the calendar's attachment rows dirty before the dirty-events query runs.
        CalendarAttachmentUtils.markCalendarAttachmentsDirty(context(), account(), activeCalendar.id.toString());

        // Remove orphaned exception rows before the dirty-events query runs.
        CalendarUpSyncUtils.deleteOrphanedExceptions(account(), context().getContentResolver(), activeCalendar.id.toString(), arrayOf(activeCalendar.id.toString()));

        // Selects only top-level events (original_id ISNULL) of this calendar that are dirty or
        // have sync_data8 set to 1.
        var cursor = context().contentResolver.query(
            CalendarUpSyncUtils.buildAccountUri(CalendarUris.getEventsUri(account()), account().getEmailAddress()),
                null,
            "(dirty = 1 OR sync_data8= 1) AND original_id ISNULL AND calendar_id=?",
                arrayOf(activeCalendar.id.toString()),
                null)

        // A null cursor returns false and skips flushPending, so collected deletions and dirty ids
        // wait for the next sync.
        if (cursor != null) {
            cursor.use {
                val iterator = RemoteCalendarRecord.newEntityIterator(account(), it, context())!!
                try {
                    while (iterator.hasNext()) {
                        var entity = iterator.next()!!;
                        processEntity(entity);
                    }
                } finally {
                    // Closed even if processEntity throws; the cursor itself is closed by use.
                    iterator.close()
                }
            }
            // Upsync any events that are dirty in the db, and any events that were deleted in the db.
            flushPending()

            return true;
        }
        return false;
    }

    @v.k1_2
    fun createEvent(rowId: Long, entity: Entity) {
        upSyncCreateEvent.upSyncEvent(
            rowId,
            entity,
            getCalendarId(),
            ownerAddress,
            this);
    }

    @v.k1_2
    fun updateEvent(rowId: Long, serverId: String, entity: Entity) {
        upSyncUpdateEvent.upSyncEvent(
            rowId,
            serverId,
            entity,
            getCalendarId(),
            ownerAddress,
            this);
    }

    /**
     * Writes [cv] to the event row, clearing its dirty markers when [resultSuccess] is set.
     */
    fun updateEventValues(rowId: Long, resultSuccess: Boolean, cv: ContentValues) {

        if (resultSuccess) {
            cv.put("dirty", 0)
            // Both markers are reset, so the row no longer matches the dirty-events query.
            cv.put("sync_data8", "0")
        }

        // No selection is given; the appended row id limits the update to one event.
        context().contentResolver.update(
            CalendarUpSyncUtils.buildAccountUri(ContentUris.withAppendedId(CalendarUris.getEventsUri(account()), rowId),
            account().getEmailAddress()), cv, null, null)

        Logger2.debug(EwsCalUpSyncLog.logTag, "Updated event: $rowId with clearDirtyFlag: $resultSuccess.");
    }

    override fun onResult(resultSuccess: Boolean, syncData: AppointmentSyncData, rowId: Long) {
        val cv = ContentValues();
            // Store the server-side sync id, change key and iCal UID of the event.
            val syncId = syncData.syncId;

            // Sync id and change key are written only when the server returned a sync id.
            if (syncId != null) {
                cv.put("_sync_id", syncId);
                cv.put("sync_data10", syncData.changeKey)
            }
            // The iCal UID is written even without a sync id and falls back to "0" when absent.
            cv.put("sync_data2", syncData.iCalUid ?: "0")

        // On failure the values are still stored but the dirty markers stay, so the event is
        // picked up again next sync.
        updateEventValues(rowId, resultSuccess, cv)
    }


    @v.k1_2
    fun deleteEvents(eventIdsMapToBeDeleted: Map<String, Long>) {
        upSyncDeleteEvent.deleteEvents(eventIdsMapToBeDeleted, getCalendarId());
    }
  }
