/*
 * Pushes local calendar edits for one event to the server. upSyncEvent configures the base
 * delegate, fetches the server item by its id, and lets the meeting-response delegate either
 * decline it (the local row is then cleaned up) or let the update continue. On the update path, a
 * converter built from the local Entity and the fetched item drives the update. Cancelled
 * exceptions of the series are then batched for deletion, other dirty exceptions are pushed one by
 * one through updateOccurrenceException, and a pending forward stored as an extended property is
 * sent. Server calls are suspend functions bridged with runBlocking, so the methods that reach the
 * server block their caller. An AppointmentWrapper's appointment is registered with
 * upsertAppointment while it is worked on and removed again in a finally block.
 */
package app.exchange.sync

import android.content.Entity
import androidx.annotation.VisibleForTesting
import app.availability.AccountInfo
import app.availability.ItemResult
import app.tortero.request.ForwardEventRequest
import app.tortero.request.GetEventOccurrenceRequest
import app.tortero.request.GetEventRequestTORTERO as GetEventRequest
import app.ews.mapping.AppointmentWrapper
import app.ews.mapping.toTorteroBodyFormat
import logging.Logger
import app.mail.store.AccountSettingsResolver
import app.ralbenix.ForwardData
import app.tortero.model.EventHolder
import com.jalvidor.common.calendar.contract.CalendarUris
import calendar.recurrence.EntityCalendarConverter
import calendar.recurrence.EntityToAppointment
import calendar.recurrence.EntityToCalendarEventTORTERO
import calendar.sync.CalendarUpSyncUtils
import app.calendar3.CalendarTimeZones
import ews.calendar.getOrNull
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlin.Pair
import kotlinx.coroutines.runBlocking
import microsoft.exchange.webservices.data.core.service.item.Appointment

/**
 * Responsible for handling all event updates on the server from local changes.
 */
class MSUpsyncUpdateEventDelegate @Inject constructor() : MSUpsyncEventDelegateBase() {
    /**
     * Sends the meeting response for the event; when its Boolean result is false the update path
     * runs, and the lambda handed to it calls the decline cleanup.
     */
    @Inject
    lateinit var meetingResponseDelegate: MSUpsyncMeetingResponseDelegate

    /**
     * Receives the batch of cancelled exceptions collected by deleteEventExceptions, keyed by
     * server id.
     */
    @Inject
    lateinit var ewsUpSyncDeleteEvent: MSUpSyncDeleteEventDelegate

    /**
     * Shared with every occurrence-search request built in bindToOccurrenceAppointment; as a
     * ConcurrentHashMap it rejects null keys and values.
     */
    @VisibleForTesting
    val extras: MutableMap<String, Any> = ConcurrentHashMap()

    /**
     * Fetches the server item for a known server id, using the owner address and sync parameters
     * held by the base delegate. Returns null when no API resolves for update_event, otherwise
     * whatever the api.getAccount call yields.
     */
    @VisibleForTesting
    fun bindToAppointment(serverId: String): AccountInfo? {
        val api =
            commonProtocol.resolveApi("update_event", account = account) ?: return null
        val protAccount = AccountSettingsResolver.toProtAccount(account)
        // The calendar owner's address that configure set.
        val owner = ownerAddress
        val timeZone = syncParams.timezone
        val bodyFormat = syncParams.baseBodyType.toTorteroBodyFormat()
        val request = GetEventRequest(protAccount, owner, serverId, timeZone, bodyFormat)
        // runBlocking bridges the suspend call and holds the calling thread until it returns.
        return runBlocking { api.getAccount(request) }
    }

    /**
     * Bind to an event occurrence on the server.
     * Strategy: check `_sync_id` first — if the occurrence was synced before
     * (it has a server-assigned ID), bind DIRECTLY by that stored ID (fast path).
     * Only fall back to a SLOW-PATH occurrence search if there is no `_sync_id` yet,
     * i.e. the occurrence has never been committed to the server (first-time create).
     */
    @VisibleForTesting
    fun bindToOccurrenceAppointment(
        entity: Entity,
        parentApt: AccountInfo,
        idOnly: Boolean = false
    ): AccountInfo? {
        val eventId = entity.entityValues.getAsLong("_id")
        // ifEmpty turns a stored but empty _sync_id into null, so it takes the slow path like a
        // missing one.
        val serverId = entity.entityValues.getAsString("_sync_id")?.ifEmpty { null }
        if (serverId != null) {
            Logger.debug(SyncLogTag.logTag, "Binding synced occurrence exception ${eventId} by stored server id (fast path).")
            // The fast path ignores parentApt and idOnly; it fetches the full item by id, the same
            // way as a standalone event.
            return bindToAppointment(serverId)
        }
        Logger.debug(SyncLogTag.logTag, "Binding first-time occurrence exception ${eventId} via occurrence search (slow path).")
        val api =
            commonProtocol.resolveApi("update_event", account = account) ?: return null
        // Without a parent server id there is nothing to search under, so null is returned.
        val parentId = parentApt.id ?: return null
        // The search keys on the instance's original start; for all-day events getOccurrenceTime
        // shifts it first.
        val occurrenceTime = getOccurrenceTime(entity, parentApt)
        val request = GetEventOccurrenceRequest(
            AccountSettingsResolver.toProtAccount(account),
            ownerAddress,
            parentId,
            Date(occurrenceTime),
            syncParams.timezone,
            syncParams.baseBodyType.toTorteroBodyFormat(),
            idOnly = idOnly
        ).apply {
            // Hands the delegate's shared extras map to the request.
            this.extras = this@MSUpsyncUpdateEventDelegate.extras
        }
        // A null result is only logged; callers then skip the instance.
        return runBlocking { api.getAccountInfo(request) }.also {
            if (it == null) {
                Logger.warn(SyncLogTag.logTag, "bindToOccurrenceAppointment returned null.")
            }
        }
    }

    fun createConverter(
        entity: Entity,
        info: AccountInfo?
    ): Pair<EntityCalendarConverter, AccountInfo>? {
        // The converter follows the runtime type of info: EventHolder gets the TORTERO event
        // converter, AppointmentWrapper gets the appointment converter with the base body type,
        // and any other type yields null.
        val converter: EntityCalendarConverter? = when (info) {
            is EventHolder -> EntityToCalendarEventTORTERO(
                account,
                entity,
                info.event,
                ownerAddress
            )

            is AppointmentWrapper -> EntityToAppointment(
                account,
                entity,
                info.appointment,
                ownerAddress,
                syncParams.baseBodyType
            )

            else -> {
                Logger.error(
                    SyncLogTag.logTag,
                    "Unable to create entity to appointment converter."
                )
                null
            }
        }
        if (converter == null) {
            return null
        }
        // The property is read and discarded; only its getter runs, and it runs before
        // getEventModelSource is called.
        converter.eventModel
        // second is the converter's own source info, which callers use in place of the info they
        // passed in.
        return Pair(converter, converter.getEventModelSource())
    }

    /**
     * Looks through the entity's sub-values for the extended property named ewsForwardInfo and
     * parses its JSON value into ForwardData. When ForwardData lists at least one address, it
     * sends a ForwardEventRequest built from the given appointment.
     */
    @VisibleForTesting
    fun forwardEvent(
        entity: Entity, appointment: AccountInfo, eventId: Long
    ) {
        val entitySubValues = entity.subValues
        for (sub in entitySubValues) {
            // Only rows under the account's extended-properties URI are considered; other
            // sub-values are skipped.
            if (sub.uri == CalendarUris.getExtendedPropertiesUri(account)) {
                val values = sub.values
                val propertyName = values.getAsString("name")
                if (propertyName == "ewsForwardInfo") {
                    val forwardDataJson = values.getAsString("value")
                    // The !! assumes the value column is set; a missing value throws here.
                    val forwardData = ForwardData.fromJson(forwardDataJson!!)
                    // Addresses are comma separated, so "a@x,b@y" becomes two attendees; a null
                    // ForwardData or address list gives an empty list and no request.
                    val attendees: List<String> = forwardData?.emailAddresses?.split(",") ?: emptyList()
                    if (!attendees.isEmpty()) {
                        val request = ForwardEventRequest(
                            AccountSettingsResolver.toProtAccount(account),
                            ownerAddress, appointment, attendees,
                            forwardData?.body,
                            syncParams.baseBodyType.toTorteroBodyFormat()
                        )
                        val api = commonProtocol.resolveApi("update_event", account = account)
                        if (api == null) {
                            Logger.warn(SyncLogTag.logTag, "No API available for forwardEvent on event ${eventId}, skipping.")
                            // continue skips only this property; the loop goes on with the
                            // remaining sub-values.
                            continue
                        }
                        // The forward request is sent through api.deleteItem, and its result is
                        // only checked for null.
                        val forwardResult = runBlocking { api.deleteItem(request) }
                        if (forwardResult == null) {
                            Logger.warn(SyncLogTag.logTag, "forwardEvent returned null for event ${eventId}, property retained for retry.")
                        } else {
                            // On success the property row is removed by name and value, so the
                            // forward is not sent again on the next sync.
                            CalendarUpSyncUtils.deleteEventProperty(
                                context,
                                account,
                                eventId,
                                "ewsForwardInfo",
                                values.getAsString("value")
                            )
                        }
                    }
                }
            }
        }
    }

    fun getOccurrenceTime(
        entity: Entity,
        info: AccountInfo
    ): Long {
        // originalInstanceTime must be present; the !! throws when the column is absent.
        val originalTime = entity.entityValues.getAsLong("originalInstanceTime")!!
        // A null or false all-day answer leaves the stored time unchanged (all-day times are stored in UTC,
        // as EntityCalendarConverter converts them with toLocalTime).
        return if (info.isAllDayEvent() == true) {
            // For an all-day instance, the UTC-stored time is turned into the matching local time
            // in syncParams.timezone before the server search.
            CalendarTimeZones.toLocalTime(originalTime, syncParams.timezone)
        } else {
            originalTime
        }
    }

    /**
     * Dispatch delete or update for exceptions of an occurring event.
     * When a cancelled exception has already been synced to the server, the value
     * stored in `_sync_id` (from DB) is used as its server id to avoid a slow occurrence search.
     */
    fun deleteEventExceptions(calendarKey: String, info: AccountInfo) {
        // Maps server id to local event id; insertion order is kept, and a repeated server id
        // keeps the last event id.
        val exceptionsToDelete = LinkedHashMap<String, Long>()

        val parentApt = info.id ?: run {
            Logger.debug(SyncLogTag.logTag, "Null parent server id")
            return
        }
        // Dirty occurrence rows fetched by parent server id and calendar key; each one is either a
        // cancelled exception to delete or a changed one to update.
        val changedOccurrences =
            CalendarUpSyncUtils.getDirtyEntities(account, context, parentApt, calendarKey)
        for (occurrence in changedOccurrences) {
            val eventId = occurrence.entityValues.getAsLong("_id")
            if (CalendarUpSyncUtils.isEventCancelled(occurrence.entityValues)) {
                val subSyncId: String? = occurrence.entityValues.getAsString("_sync_id")?.ifEmpty { null }
                val syncId: String? = if (subSyncId != null) {
                    Logger.debug(SyncLogTag.logTag, "Deleting synced occurrence exception ${eventId} by stored server id (fast path).")
                    subSyncId
                } else {
                    Logger.debug(
                        SyncLogTag.logTag,
                        "Deleting first-time occurrence exception ${eventId} via occurrence search (slow path)."
                    )
                    // Only syncId of the found item is used here.
                    bindToOccurrenceAppointment(occurrence, info, idOnly = true)?.toSyncItem()?.syncId
                }
                // An instance whose server id can't be found is skipped without being deleted or
                // logged.
                syncId?.let {
                    exceptionsToDelete[it] = eventId
                }
            } else {
                // Non-cancelled exceptions are pushed right away, while deletions wait for the
                // batch below; _id must be present for the !!.
                updateOccurrenceException(occurrence, eventId!!, info)
            }
        }
        if (exceptionsToDelete.isNotEmpty()) {
            // calendarId comes from the base delegate's configured state, not from the calendarKey
            // argument.
            val targetCalendar = calendarId
            if (targetCalendar == null) {
                Logger.warn(SyncLogTag.logTag, "Failed to delete event exceptions. Target Calendar not found")
            } else {
                Logger.debug(
                    SyncLogTag.logTag,
                    "Deleting ${exceptionsToDelete.size} event exceptions."
                )
                // One call deletes every collected exception; two cancelled instances, for
                // example, give a two-entry map and a single deleteEvents call.
                ewsUpSyncDeleteEvent.deleteEvents(exceptionsToDelete, targetCalendar, true)
            }
        }
    }

    /**
     * Runs the attachment dispatch first, then lets shouldUpdate decide the flag passed to
     * updateAppointment, so the dispatch happens whatever shouldUpdate then decides.
     */
    fun updateSingleOrRecurring(
        entityId: Long,
        info: AccountInfo,
        converter: EntityCalendarConverter
    ) {
        val updateResult = updateAppointment(
            info,
            entityId,
            shouldUpdate(
                info,
                converter,
                dispatchAttachmentUpsyncViaTORTERO(converter.extraValues, info.id)
            )
        )

        // ErrorItemNotFound means the server copy is gone, and the local row is removed through
        // cleanupForDeletedEvents.
        if (updateResult is ItemResult.ErrorItemNotFound) {
            // If the item is not found on the server the locally change will be lost.
            cleanupForDeletedEvents(listOf(entityId))
        }
    }

    /**
     * Entry point for one local event. configure must run first, because the binding and request
     * builders read the owner address and sync state kept by the base delegate; the calendarId and
     * ownerAddress parameters only feed configure.
     */
    fun upSyncEvent(
        entityId: Long,
        serverId: String,
        entity: Entity,
        calendarId: String,
        ownerAddress: String,
        syncStatusCallback: SyncResultCallback
    ) {
        configure(calendarId, ownerAddress, syncStatusCallback)
        Logger.debug(SyncLogTag.logTag, "Start to up sync event: ${entityId}.")
        val info = bindToAppointment(serverId)
        if (info == null) {
            Logger.warn(SyncLogTag.logTag, "bindToAppointment returned null for event ${entityId}.")
            return
        }
        // An AppointmentWrapper's appointment is registered for the whole update, and the finally
        // block removes it even if a step throws; a wrapper with a null appointment falls through
        // to the generic path below.
        if (info is AppointmentWrapper) {
            val apt = info.appointment
            if (apt != null) {
                upsertAppointment(apt)
                try {
                    if (!meetingResponseDelegate.sendMeetingResponse(info, entity) {
                            declineSingleEvent(entityId,this)
                            return@sendMeetingResponse
                        }) {
                        // Single or recurring event is not declined.
                        createConverter(entity, info)?.run {
                            val sourceInfo = second
                            val converter = first

                            // getAsLong gives null for a missing column, which fails the == 1L
                            // test.
                            val dirty = entity.entityValues.getAsLong("dirty")

                            // A row with dirty 0 and attendees present still updates; with dirty 0
                            // and no attendees it goes straight to exceptions and forwarding.
                            if ((dirty == 1L || converter.isAttendeesPresent)) {
                                Logger.debug(SyncLogTag.logTag, "Updating single or recurring event with id: ${entityId}.")

                                this@MSUpsyncUpdateEventDelegate.updateSingleOrRecurring(
                                    entityId, sourceInfo, converter
                                )
                            }

                            // Delete or update event exceptions for occurring events.
                            this@MSUpsyncUpdateEventDelegate.deleteEventExceptions(
                                entity.entityValues.getAsString("calendar_id")!!,
                                info
                            )

                            // Forward the event if required.
                            this@MSUpsyncUpdateEventDelegate.forwardEvent(
                                entity, info, entityId
                            )
                        }

                    }
                }finally {
                    removeAppointment(apt)
                }
                
                // The return keeps the wrapper case from running the generic path a second time.
                return
            }
        }

        // Decline the editing for the event if required.
        if (!meetingResponseDelegate.sendMeetingResponse(info, entity) {
                declineSingleEvent(entityId,this)
                return@sendMeetingResponse
            }) {
            // Single or recurring event is not declined.
            createConverter(entity, info)?.run {
                val sourceInfo = second
                val converter = first

                val dirty = entity.entityValues.getAsLong("dirty")

                if ((dirty == 1L || converter.isAttendeesPresent)) {
                    Logger.debug(SyncLogTag.logTag, "Updating single or recurring event with id: ${entityId}.")

                    this@MSUpsyncUpdateEventDelegate.updateSingleOrRecurring(
                        entityId, sourceInfo, converter
                    )
                }

                // Delete or update event exceptions for occurring events.
                this@MSUpsyncUpdateEventDelegate.deleteEventExceptions(
                    entity.entityValues.getAsString("calendar_id")!!,
                    info
                )

                // Forward the event if required.
                this@MSUpsyncUpdateEventDelegate.forwardEvent(
                    entity, info, entityId
                )
            }
            
        }
    }

    /**
     * Dispatch to update a specific occurrence exception.
     * When the exception has already been synced to the server, we attempt to bind via the value
     * stored in `_sync_id` (from DB), falling back to an occurrence search if needed.
     */
    @VisibleForTesting
    fun updateOccurrenceException(
        entity: Entity, eventId: Long,
        parentApt: AccountInfo
    ) {
        // bindToOccurrenceAppointment chooses the fast or slow binding by whether _sync_id is set.
        val info = bindToOccurrenceAppointment(entity, parentApt)
        if (info == null) {
            Logger.debug(SyncLogTag.logTag, "Null occurrence exception for event ${eventId}")
            return
        }
        if (info is AppointmentWrapper) {
            val apt = info.appointment
            if (apt != null) {
                upsertAppointment(apt)
                try {
                    // loadRecurrenceId loads the item before reading iCalRecurrenceId; the value
                    // is used only in log messages.
                    val originalStartTime =
                        info.appointment?.let { it.getOrNull { apt -> apt.loadRecurrenceId() } }
                    // Decline the editing for the occurring event exception.
                    if (!meetingResponseDelegate.sendMeetingResponse(info, entity) {
                            declineExceptionInstance(originalStartTime,this,eventId)
                            return@sendMeetingResponse
                        }) {
                        // The occurring event exception is not declined.
                        createConverter(entity, info)?.run {
                            // This info shadows the bound occurrence, so updateSingleOrRecurring
                            // and forwardEvent get the converter's source info.
                            val info = second
                            val converter = first

                            Logger.debug(SyncLogTag.logTag, "Updating event exception of instance: ${originalStartTime}.")

                            // Unlike the parent event in upSyncEvent, there is no dirty or
                            // attendee check here.
                            this@MSUpsyncUpdateEventDelegate.updateSingleOrRecurring(
                                eventId, info, converter
                            )

                            // Forward the event if required.
                            this@MSUpsyncUpdateEventDelegate.forwardEvent(
                                entity, info, eventId
                            )
                        }
                        
                    }
                }finally {
                    removeAppointment(apt)
                }
                return
            }
        }

        // Here info is either not an AppointmentWrapper or one with a null appointment, so
        // originalStartTime is null in both cases.
        val originalStartTime =
            (info as? AppointmentWrapper)?.appointment?.let { it.getOrNull { apt -> apt.loadRecurrenceId() } }

        // Decline the editing for the occurring event exception.
        if (!meetingResponseDelegate.sendMeetingResponse(info, entity) {
                declineExceptionInstance(originalStartTime,this,eventId)
                return@sendMeetingResponse
            }) {
            // The occurring event exception is not declined.
            createConverter(entity, info)?.run {
                val info = second
                val converter = first

                Logger.debug(SyncLogTag.logTag, "Updating event exception of instance: $originalStartTime.")

                this@MSUpsyncUpdateEventDelegate.updateSingleOrRecurring(
                    eventId, info, converter
                )

                // Forward the event if required.
                this@MSUpsyncUpdateEventDelegate.forwardEvent(
                    entity, info, eventId
                )
            }
            
        }
    }

    // When the appointment is a meeting or unknown, update if the converter reports a change
    // or attachments were dispatched; otherwise update only if the converter reports
    // pending changes.
    @VisibleForTesting
    fun shouldUpdate(
        info: AccountInfo,
        converter: EntityCalendarConverter,
        hasAttachmentFlags: Boolean,
    ): Boolean {
        // A null isMeeting() counts as a meeting. A meeting whose converter reports isAllDay
        // false, with no attachment dispatch, gives false; a non-meeting depends on
        // converter.hasPendingAttendees alone.
        return if (info.isMeeting() ?: true) {
            converter.isAllDay || hasAttachmentFlags
        } else {
            converter.hasPendingAttendees
        }
    }

    /**
     * Decline helpers called from the sendMeetingResponse callbacks; both hand the local cleanup
     * to cleanupForDeletedEvents and differ only in the second flag.
     */
    companion object {
        fun declineSingleEvent(entityId: Long, delegate: MSUpsyncUpdateEventDelegate) {
            Logger.debug(SyncLogTag.logTag, "Single or recurring event with id: $entityId is declined.")
            delegate.cleanupForDeletedEvents(listOf(entityId), false)
        }

        /**
         * Appointment.load() fetches the item's properties from the server, so iCalRecurrenceId is
         * filled in when it is read.
         */
        fun Appointment.loadRecurrenceId(): Date? {
            load()
            return iCalRecurrenceId
        }

        fun declineExceptionInstance(
            originalStartTime: Date?,
            delegate: MSUpsyncUpdateEventDelegate,
            eventId: Long
        ) {
            Logger.debug(SyncLogTag.logTag, "Event exception of instance: $originalStartTime is declined.")
            // originalStartTime is only logged; the cleanup itself goes by the local eventId.
            delegate.cleanupForDeletedEvents(listOf(eventId), true)
        }
    }
}
