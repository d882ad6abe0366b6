package app.exchange.sync

import android.content.ContentUris
import android.content.ContentValues
import androidx.annotation.VisibleForTesting
import app.availability.AccountInfo
import app.availability.AttachmentResultTORTERO
import app.availability.CommonProtAPIAccount
import app.availability.ItemResult
import app.tortero.request.AttendeeRequest2
import app.archive.AttachmentUtils
import app.mail.store.AccountSettingsResolver
import app.ews.mapping.AppointmentWrapper
import logging.Logger
import app.routing.ExchangeApiRouter
import calendar.sync.CalendarAttachmentUtils
import calendar.sync.CalendarUpSyncUtils
import com.jalvidor.msprotocols.models.AttachmentUpsyncStatusTORTERO
import com.jalvidor.msprotocols.models.PerAttachmentResultTORTERO
import exchange.ews.command.SyncParserBase
import ews.calendar.getOrNull
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import microsoft.exchange.webservices.data.core.service.item.Appointment
import app.calendar.provider.AttachmentAuthority
import com.jalvidor.common.calendar.contract.CalendarUris

/**
 * Base class for event-upsync delegates that share calendar access and update helpers.
 */
abstract class MSUpsyncEventDelegateBase : SyncParserBase() {

    protected lateinit var syncStatusCallback: SyncResultCallback

    protected lateinit var ownerAddress: String

    @Inject
    lateinit var appointmentRegistry: AppointmentRegistry

    @Inject
    lateinit var attachmentUpSync: AttachmentUpSyncDelegate

    @Inject
    lateinit var dispatcher: CoroutineDispatcher

    /**
     * Calendar id for the current sync call.
     */
    protected var calendarId: String? = null

    /**
     * Mark the Event as synced by resetting the dirty flag
     */
    protected fun markEventSynced(eventId: Long) {
        val eventUpdateValues = ContentValues(2)
        eventUpdateValues.put("dirty", 0)
        eventUpdateValues.put("eventStatus", 2)
        context.contentResolver.update(
            CalendarUpSyncUtils.buildAccountUri(ContentUris.withAppendedId(CalendarUris.getEventsUri(account), eventId), account.emailAddress),
            eventUpdateValues,
            null,
            null
        )
    }

    /**
     * Dispatches updated attachment creates/deletes to the TORTERO transport.
     * Returns false when nothing was dispatched.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun dispatchAttachmentUpsyncViaTORTERO(
        attachmentValues: List<ContentValues>,
        itemId: String?
    ): Boolean {
        // With no item id there is nothing to send, so the method returns false without splitting
        // the values.
        val uniqueId = itemId ?: return false

        val (add, delete) = splitAttachmentChanges(attachmentValues)

        // Skip the request when the split yields neither creates nor deletes.
        if (add.isEmpty() && delete.isEmpty()) return false

        val request = buildUpSyncRequest(
            add,
            delete,
            uniqueId,
            ownerAddress,
            CommonProtAPIAccount(account.id, account.emailAddress ?: "")
        ) ?: return false

        val api = commonProtocol.resolveApi("event_attachment_upsync", account = account) ?: return false

        // runBlocking holds the calling thread until the request finishes on the injected
        // dispatcher.
        val result = runBlocking(dispatcher) { api.getMailboxStatus(request) }
        Logger.debug(EwsCalUpSyncBaseLog.logTag, "Event attachment upsync dispatched via TORTERO, outcome: ${result?.let { it::class.simpleName }}")
        // Write-back failures are only logged. The method still returns true, because the request
        // was dispatched.
        result?.let { writeBackAttachmentIds(it) }

        return true
    }

    /**
     * Sends the update of [appointment] to the target calendar; returns null when no API
     * is available for the transport.
     */
    @VisibleForTesting
    fun runUpdateItemsCommand(
        appointment: AccountInfo,
        refreshOccurrences: Boolean,
        calendarId: String
    ): List<ItemResult>? {
        val api = commonProtocol.resolveApi("update_event", account = account) ?: return null
        val request = AttendeeRequest2(AccountSettingsResolver.toProtAccount(account), calendarId, listOf(appointment), refreshOccurrences, ownerAddress)
        return runBlocking { api.listCalendars(request) }
    }

    /**
     * Call this before updateAppointment or dispatchAttachmentUpsyncViaTORTERO. Until then,
     * ownerAddress and syncStatusCallback are uninitialized lateinit properties and reading them
     * throws.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun configure(calendarId: String, ownerAddress: String, onSyncSucceed: SyncResultCallback) {
        this.ownerAddress = ownerAddress
        this.calendarId = calendarId
        this.syncStatusCallback = onSyncSucceed
    }

    /**
     * Register an appointment in the registry, but only when its server-assigned
     * `Id.UniqueId` is non-null and non-blank.
     */
    protected fun upsertAppointment(appointment: Appointment) {
        val uniqueId = appointment.getOrNull { it.id?.uniqueId }
        // Blank ids are skipped, so the registry never holds an entry under an empty key.
        if (!uniqueId.isNullOrBlank()) {
            appointmentRegistry.putAppointment(uniqueId, appointment)
        }
    }

    /** Symmetric counterpart to [upsertAppointment]; same null/blank guard. */
    protected fun removeAppointment(appointment: Appointment) {
        val uniqueId = appointment.getOrNull { it.id?.uniqueId }
        if (!uniqueId.isNullOrBlank()) {
            appointmentRegistry.removeAppointment(uniqueId)
        }
    }

    protected fun updateAppointment(
        appointment: AccountInfo,
        eventId: Long,
        refreshOccurrences: Boolean
    ): ItemResult? {
        // calendarId stays null until configure sets it.
        val targetCalendarId = calendarId ?: run {
            Logger.warn(EwsCalUpSyncBaseLog.logTag, "Failed to update. Target Calendar not found")
            return null
        }

        val itemResults = runUpdateItemsCommand(appointment, refreshOccurrences, targetCalendarId)
        // Only the first result is read, since the request carries a single appointment. A missing
        // API and an empty result both give null.
        val result = itemResults?.firstOrNull() ?: return null

        when (result) {
            is ItemResult.Success -> {
                Logger.debug(EwsCalUpSyncBaseLog.logTag, "Appointment was updated successfully.")
                // The callback fires only on success. Errors and not-found results are logged and
                // returned without calling it.
                syncStatusCallback.onResult(true, result.item.toSyncItem(), eventId)
            }
            is ItemResult.Error -> {
                Logger.warn(EwsCalUpSyncBaseLog.logTag,
                    "Failed to update appointment. ErrorCode: ${result.errorCode}, ErrorMessage: ${result.errorMessage}.")
            }
            is ItemResult.ErrorItemNotFound -> {
                Logger.warn(EwsCalUpSyncBaseLog.logTag,
                    "Failed to update appointment. Appointment was not found on server.")
            }
        }
        return result
    }

    /**
     * Registers the appointment in the AppointmentRegistry for the duration of [block],
     * extracting it from the [account] if it is an [AppointmentWrapper].
     * Ensures registry cleanup on both success and failure.
     */
    protected inline fun <R> runWithAppointmentContext(
        account: app.availability.AccountInfo?,
        block: () -> R
    ): R {
        val appointment = (account as? AppointmentWrapper)?.appointment
        if (appointment != null) {
            upsertAppointment(appointment)
            try {
                // try/finally removes the registry entry even when block throws. Because this
                // function is inline, a non-local return from block also passes through the
                // finally.
                return block()
            } finally {
                removeAppointment(appointment)
            }
        }
        // A null account, a non-wrapper account or a wrapper without an appointment runs block
        // with nothing registered.
        return block()
    }

    /**
     * Write the server-assigned attachment location back onto the matching local
     * attachment row.
     *
     * Best-effort, but never silent: each failure is logged, and a summary of the
     * failures is logged as an error.
     */
    private fun writeBackAttachmentIds(upsyncResult: AttachmentResultTORTERO) {
        var unresolved = 0
        var attempted = 0
        // attempted counts only rows that reached the provider update.
        for (result in upsyncResult.perAttachment) {
            val serverId = result.serverAttachmentId
            // Only successful additions that came back with a non-empty location are written back.
            // Deletions, failed additions and additions without a location are skipped and not
            // counted.
            if (result.attachmentKind != PerAttachmentResultTORTERO.Kind.ADDITION ||
                result.status != AttachmentUpsyncStatusTORTERO.SUCCESS ||
                serverId.isNullOrEmpty()
            ) {
                continue
            }
            attempted++
            val values = ContentValues(1).apply {
                put("location", serverId)
            }
            val uri = CalendarUpSyncUtils.buildAccountUri(
                ContentUris.withAppendedId(AttachmentAuthority.CalendarAttachmentUris.contentUri, result.rowId),
                account.emailAddress
            )
            try {
                context.contentResolver.update(uri, values, null, null)
                Logger.debug(EwsCalUpSyncBaseLog.logTag, "Wrote back server attachment id for local row ${result.rowId}")
            } catch (e: Exception) {
                // A failing row is counted and the loop goes on, so one bad row does not stop the
                // remaining write-backs.
                unresolved++
                Logger.warn(EwsCalUpSyncBaseLog.logTag, "Failed to write back attachment location for row ${result.rowId}: ${e.javaClass.simpleName}")
            }
        }
        if (unresolved > 0) {
            // For example, if 3 rows reach the update and 1 throws, this logs "1 of 3".
            Logger.error(EwsCalUpSyncBaseLog.logTag, "Attachment id write-back failed for $unresolved of $attempted row(s); those rows may re-upload on the next sync")
        }
    }

    /**
     * Removes the attachments of the deleted events; the events are either marked as
     * synced or deleted from the provider.
     */
    fun cleanupForDeletedEvents(deletedEventIds: List<Long>, markAsSynced: Boolean = false) {
        val uri = CalendarUris.getAuthority(account)

        for (eventId in deletedEventIds) {
            // Marked-as-synced events keep their rows with the dirty flag cleared. Otherwise the
            // rows are deleted at the end.
            if (markAsSynced) {
                markEventSynced(eventId)
            }
            AttachmentUtils.deleteEventAttachments(context, account.id, eventId, uri)
            CalendarAttachmentUtils.deleteEventAttachments(context, account, eventId)
        }

        if (!markAsSynced) {
            // Event rows are deleted only after every event's attachments have been removed.
            CalendarUpSyncUtils.deleteEvents(deletedEventIds, account, context.contentResolver)
        }
    }
}
