package ews.calendar

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.provider.SyncStateContract
import annotation2.Keep2
import app.availability.CalendarEventTORTERO
import app.availability.DeletedOccurrenceData
import app.calendar.ui.CalendarRecord
import app.event.SyncOperation
import batch.BatchOperations
import logging.LogUtils
import app.logging11.Redactor
import app.calendar.provider.AttachmentAuthority.CalendarAttachmentUris
import com.jalvidor.common.calendar.contract.CalendarUris
import calendar.recurrence.EventContentValues
import calendar.sync.CalendarSaveUtils
import com.jalvidor.email.R
import com.jalvidor.exchange.provider.CalendarOperations
import exchange.ews.command.SyncParserBase
import exchange.folder.splitDelegatorFolder
import java.util.TimeZone
import javax.inject.Inject

/**
 * Sync folder changes such as new, changed and deleted events list items and apply them to the
 * device calendar provider.
 */
class MSCalendarSyncParser @Inject constructor() : SyncParserBase() {

    private lateinit var resolver: ContentResolver

    /** A collection of CPO's that should be committed to the device's calendar provider. */
    private lateinit var ops: CalendarOperations

    /** The uri used for inserting sync adapter attendee rows. */
    private lateinit var asSyncAdapterAttendees: Uri

    /** The uri used for inserting sync adapter event rows. */
    private lateinit var asSyncAdapterEvents: Uri

    /** The current time zone of the device. */
    private val localTimeZone = TimeZone.getDefault()

    /** Email address for the owner account. */
    private lateinit var ownerAddress: String

    /** The id of the calendar provider entry associated with this sync. */
    private lateinit var calendarId: String

    private var modifiedExceptions: Map<String, List<CalendarEventTORTERO>> = emptyMap()

    private var deletedExceptions: Map<String, List<DeletedOccurrenceData>> = emptyMap()

    /**
     * Applies the changes from one sync to the device calendar: deletes [deletedEvents], saves
     * [calendarAdds] and [calendarUpdates], stores [syncKey] as the sync state and commits the
     * queued operations.
     *
     * @param calendarAdds A list of brand new events that need to be inserted into the user's database.
     * @param calendarUpdates A list of existing events that have been changed on the server and require
     * save to the local device.
     * @param deletedEvents A list of server ids for events that need to be deleted.
     * @param modifiedExceptions Modified occurrences keyed by the server id of their recurring series.
     * @param deletedExceptions Deleted occurrences keyed by the server id of their recurring series.
     * @return false when no calendar exists for the synced folder.
     */
    fun applySync(
        calendarAdds: List<CalendarEventTORTERO>,
        calendarUpdates: List<CalendarEventTORTERO>,
        deletedEvents: List<String>,
        modifiedExceptions: Map<String, List<CalendarEventTORTERO>>,
        deletedExceptions: Map<String, List<DeletedOccurrenceData>>,
        syncKey: String): Boolean {
        // Fetch calendar for current account.
        initialize()

        // Returning here queues nothing, so neither the events nor the sync key are written when
        // the folder has no calendar.
        val ucal = CalendarRecord.find(context, account, mailbox.serverId)
        if (ucal == null) {
            LogUtils.w(ParserLog.logTag, "calendar not found for ${Redactor.redactNullableString(mailbox.displayName)}")
            return false
        }

        // Must be set before any delete or lookup, since both selections filter on calendar_id.
        calendarId = ucal.calendarId.toString()
        ownerAddress = splitDelegatorFolder(mailbox.displayName).first
        // Stored before the events are processed because insertEvent looks up each series'
        // exceptions by its server id.
        this.modifiedExceptions = modifiedExceptions
        this.deletedExceptions = deletedExceptions

        /* Apply all calendar event delete requests */
        deletedEvents.forEach {
            // Deletes are queued before saves, so an id that is both deleted and saved ends up
            // inserted.
            serverId -> deleteEvent(serverId)
        }

        /* Apply all calendar event save requests */
        calendarAdds.forEach {
            event -> processEvent(event)
        }

        calendarUpdates.forEach{
            event -> processEvent(event)
        }

        // Set the sync key to the value specified in this server response
        ops.add(
            SyncOperation(
                SyncStateContract.Helpers.newSetOperation(
                    CalendarSaveUtils.addSyncAdapterParams(
                        CalendarUris.getSyncStateUri(account),
                        account.emailAddress,
                        "com.jalvidor.exchange"),
                    androidAccount,
                    syncKey.toByteArray()
                )
            )
        )

        // The sync key is queued in the same batch as the event changes, so it is submitted
        // together with the changes it covers.
        // The tree's calendar batch apply (as CalendarSyncParser.commitSyncKey); the old call's flag is stated nowhere.
        BatchOperations.apply(resolver, CalendarUris.getAuthority(account), ops, mailbox)

        return true
    }

    /**
     * Returns only master rows of this calendar; exception rows are excluded by the selection.
     */
    private fun queryEventsBySyncId(syncId: String, projection: Array<String>): Cursor? {
        val uri = CalendarUris.getEventsUri(account)
        return resolver.query(
            uri,
            projection,
            ParserLog.EVENT_BY_SYNC_ID_SELECTION,
            arrayOf(syncId, calendarId),
            null
        )
    }

    /**
     * Returns the exception rows whose original_sync_id is the series' server id.
     */
    private fun queryExceptionsBySyncId(syncId: String, projection: Array<String>): Cursor? {
        val uri = CalendarUris.getEventsUri(account)
        return resolver.query(
            uri,
            projection,
            ParserLog.EXCEPTION_BY_SYNC_ID_SELECTION,
            arrayOf(syncId, calendarId),
            null
        )
    }

    private fun insertEvent(eventValues: ContentValues, event: CalendarEventTORTERO)
    {
        // The event insert is queued first; the rows written after it belong to this event.
        ops.addOperationAndMarkIndex(SyncOperation(ContentProviderOperation.newInsert(asSyncAdapterEvents).withValues(eventValues)))

        ops.writeMeetingStatus(event, eventValues)

        ops.writeEventHash(eventValues)

        ops.writeAlarm(eventValues, event)

        ops.writeCategories(event)

        ops.writeDtStamp(event)

        ops.writeOrganizerAndAttendees(event, eventValues, ownerAddress)

        ops.writeAttachmentSource(
            event,
            calendarId,
            account,
            event.id
        )

        ops.writeExceptions(
            eventValues,
            modifiedExceptions.get(event.id),
            deletedExceptions.get(event.id),
            event.startTimeZone ?: localTimeZone!!,
            account,
            ownerAddress,
            event.id
        )

        SyncOperation.addSeparator(ops, CalendarUris.getEventsUri(account))
        // Records the queue size after this event's separator, which marks where the next event's
        // operations begin.
        ops.setSeparatorOffset(ops.size)
    }

    /**
     * Process an [CalendarEventTORTERO]: skips it when its stored sync data is unchanged, otherwise
     * removes any existing rows for it and queues the operations that insert it into the
     * calendar provider.
     *
     * [event] Exchange calendar event indexed by its id
     */
    private fun processEvent(event: CalendarEventTORTERO) {
        // A null result means no master row was found or it holds no stored hash, so the event is
        // inserted as new.
        val syncData = this.findSyncData(event.id)

        if (syncData != null) {
            // An unchanged hash means the stored rows already match, so nothing is queued.
            if (syncData == event.changeKey) {
                return
            } else {
                // A changed event is replaced by deleting the master and its exception rows and
                // inserting it again.
                deleteEvent(event.id)
            }
        }

        // access the organizer information
        var organizer = event.organizer
        // A missing organizer compares unequal, so the owner is then not treated as organizer.
        var isOrganizer = ownerAddress == organizer?.address
        var eventValues = EventContentValues(event, calendarId, isOrganizer)
        val eventContentValues = eventValues.toContentValues(localTimeZone)
        if (eventContentValues == null) {
            // null means "bad data" so we'll consider this event invalid
            LogUtils.i(ParserLog.logTag, "Found invalid event ${event.id}")
            // The deletion queued above for a changed event stays queued, so an invalid update
            // removes the old rows.
            return
        }

        insertEvent(eventContentValues, event)

    }

    private fun deleteEvent(syncId: String) {
        queryEventsBySyncId(syncId, arrayOf(CalendarContract.Events._ID))?.use {
            // Only the first matching master row is deleted.
            if (it.moveToFirst()) {
                LogUtils.d(ParserLog.logTag, "Delete an appointment $syncId")
                ops.deleteEvent(it.getLong(0), syncId)
            }
        }
        queryExceptionsBySyncId(syncId, arrayOf(CalendarContract.Events._ID))?.use {
            // The cursor starts before the first row, so this visits every exception row.
            while (it.moveToNext()) {
                LogUtils.d(ParserLog.logTag, "Delete an exception appointment $syncId")
                ops.deleteEvent(it.getLong(0), syncId)
            }
        }
    }

    private fun findSyncData(syncId: String): String? {
        queryEventsBySyncId(syncId, arrayOf(CalendarContract.Events.SYNC_DATA10))?.use {
            if (it.moveToFirst()) {
                return it.getString(0)
            }
        }
        return null
    }

    @Keep2
    fun operationCount(): Int {
        // Throws UninitializedPropertyAccessException if called before applySync has run
        // initialize.
        return ops.size
    }

    /**
     * Sets up the content resolver, the sync adapter uris and a fresh operations list before the
     * changes of a sync are applied.
     */
    private fun initialize() {

        // Runs on every applySync, so each sync starts from an empty operations list.
        resolver = context.contentResolver
        val accountType = context.getString(R.string.account_manager_type_ews)

        asSyncAdapterAttendees = CalendarSaveUtils.addSyncAdapterParams(CalendarUris.getAttendeesUri(account), account.emailAddress, accountType)
        asSyncAdapterEvents = CalendarSaveUtils.addSyncAdapterParams(CalendarUris.getEventsUri(account), account.emailAddress, accountType)

        // Initialize the CPO cache
        ops = CalendarOperations(context, account,
            asSyncAdapterAttendees,
            asSyncAdapterEvents,
            CalendarSaveUtils.addSyncAdapterParams(CalendarAttachmentUris.contentUri(), account.emailAddress, accountType),
            CalendarSaveUtils.addSyncAdapterParams(CalendarUris.getRemindersUri(account), account.emailAddress, accountType),
            CalendarSaveUtils.addSyncAdapterParams(CalendarUris.getExtendedPropertiesUri(account), account.emailAddress, accountType))

    } // fun initialize
} // MSCalendarSyncParser
