package app.exchange.sync

import androidx.annotation.VisibleForTesting
import app.availability.AccountInfo
import app.availability.ItemResult
import app.tortero.model.EventHolder
import app.tortero.request.CreateEventsRequest
import app.di4.AppComponent
import app.ews.mapping.AppointmentWrapper
import app.ews.mapping.toTorteroAppointment
import app.logging11.Logger2
import app.mail.store.AccountSettingsResolver
import android.content.Entity
import calendar.recurrence.EntityCalendarConverter
import calendar.recurrence.EntityToAppointment
import calendar.recurrence.EntityToCalendarEventTORTERO
import email.exchange.sync.EwsExchangeService
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import microsoft.exchange.webservices.data.core.service.item.Appointment
import msgraph.protocol.MSGraphProtocolAPIImpl

/**
 * Delegate that synchronizes a new event to the EWS server.
 */
class MSUpsyncCreateEventDelegate @Inject constructor() : MSUpsyncEventDelegateBase() {

    /**
     * Synchronizes a new event to the EWS sever.
     *
     * @param syncStatusId The entity id that is being synchronized. This is
     *                     the id, used for storing the sync status.
     * @param entity Entity that wraps base ContentValues so the underlying component can correctly pull
     *               child values out.
     * @param calendarId The id of the target calendar.
     * @param ownerAddress The owner address of the calendar.
     * @param syncStatusCallback Callback for sync result
     */
    fun upSyncEvent(syncStatusId: Long,
                    entity: Entity,
                    calendarId: String,
                    ownerAddress: String,
                    syncStatusCallback: SyncResultCallback) {
        // This must run first: createEvents and the converters read the calendar id, owner address
        // and callback set here.
        configure(calendarId, ownerAddress, syncStatusCallback)
        Logger2.debug(CreateEventLogTags.logTag, "Start to up sync event: $syncStatusId.")
        withService {
            // With no API, or with no converter below, the method returns without calling
            // syncStatusCallback.
            val api = commonProtocol.resolveApi("create_event", account = account)
                ?: return@withService

            val appointment = newAppointment(it)

            // The Graph API gets an EventHolder. Any other API gets the EWS appointment in an
            // AppointmentWrapper.
            val holder: AccountInfo? = (api as? MSGraphProtocolAPIImpl)?.let {
                EventHolder(appointment.toTorteroAppointment())
            }
            val event = holder ?: AppointmentWrapper(appointment)

            val converter = createConverter(entity, event) ?: return@withService

            val eventDelegate = converter.eventModel
            val extras = converter.extraValues
            // With no extra values, one request creates the event and sends it to the pending
            // attendees. Otherwise the event is created, its extras are uploaded, and then it is
            // updated.
            if (extras.isEmpty()) {
                completeCreate(converter, syncStatusId)
            } else {
                updateExistingEvent(converter, eventDelegate, syncStatusId)
            }
        }
    }

    /**
     * Creates the event, uploads its attachments and then either updates it with the pending
     * attendees or reports it as done.
     */
    private fun updateExistingEvent(converter: EntityCalendarConverter, eventDelegate: AccountInfo, syncStatusId: Long) {
        // The create is sent with sendToAll false, so attendees are only handled by the later
        // update. A non-success result reports nothing to the callback.
        val createEventResponse =
            this.createEvents(eventDelegate, false)
        if (createEventResponse is ItemResult.Success) {
            val wrapper = createEventResponse.item
            val appointment = (wrapper as? AppointmentWrapper)?.appointment
            if (appointment != null) {
                // The lock covers the callback, the attachment dispatch and the update. The
                // finally block releases it even if one of them throws.
                upsertAppointment(appointment)
                try {
                    // Reporting false first stores the change key while work is still outstanding.
                    // True follows only once nothing is pending.
                    syncStatusCallback.onResult(false, wrapper.toSyncItem(), syncStatusId)
                    dispatchAttachmentUpsyncViaTORTERO(attachmentValues = converter.extraValues, itemId = wrapper.id)

                    if (converter.hasPendingAttendees) {
                        // The update path reports the final result, so no success is sent here.
                        updateAppointment(converter.getEventModelSource(), syncStatusId, true)
                    } else {
                        syncStatusCallback.onResult(true, wrapper.toSyncItem(), syncStatusId)
                    }
                } finally {
                    removeAppointment(appointment)
                }
                return
            } else {
                // A non-AppointmentWrapper result, such as a Graph event, takes the same steps
                // without a lock.
                syncStatusCallback.onResult(false, wrapper.toSyncItem(), syncStatusId)
                dispatchAttachmentUpsyncViaTORTERO(attachmentValues = converter.extraValues, itemId = wrapper.id)
                if (converter.hasPendingAttendees) {
                    updateAppointment(converter.getEventModelSource(), syncStatusId, true)
                    return
                } else {
                    syncStatusCallback.onResult(true, wrapper.toSyncItem(), syncStatusId)
                }
            }
        }
    }

    /**
     * Creates the event in a single request and reports the result.
     *
     * @param converter ContentValuesConverter To be able to get additional information and objects for building up the sync request
     * @param syncStatusId The identifier (or in this case Entity Id) for this specific event
     */
    private fun completeCreate(converter: EntityCalendarConverter, syncStatusId: Long) {
        val createEventResponse = this.createEvents(converter.getEventModelSource(), converter.hasPendingAttendees)
        // Only a success is reported; any other result leaves the callback uncalled.
        when (createEventResponse) {
            is ItemResult.Success -> {
                // The callback stores the created item's sync data (server id, change key, iCal UID).
                val clientId = createEventResponse.item.toSyncItem()
                syncStatusCallback.onResult(true, clientId, syncStatusId)
            }
            else -> Unit
        }
    }

    /**
     * Creates a entity converter for the new event, depending on target API
     * @param entity Entity containing information needed to create a final event
     * @param eventDelegate AccountInfo information (i.e. delegate) about the event
     * @return EntityCalendarConverter to sync
     */
    private fun createConverter(entity: Entity, eventDelegate: AccountInfo): EntityCalendarConverter? =
        when (eventDelegate) {
        is EventHolder -> {
            EntityToCalendarEventTORTERO(account, entity, eventDelegate.event, ownerAddress)
        }
        is AppointmentWrapper -> {
            EntityToAppointment(account, entity, eventDelegate.appointment, ownerAddress, syncParams.baseBodyType)
        }
        else -> {
            Logger2.error(CreateEventLogTags.logTag, "Unable to create entity to appointment converter.")
            null
        }
    }

    /**
     * Creates a new Appointment bound to the given service.
     *
     * @param service The service the appointment belongs to.
     * @return a new Appointment object
     */
    @VisibleForTesting
    fun newAppointment(service: EwsExchangeService): Appointment {
        return Appointment(service)
    }

    /**
     * Creates the supplied event in the target calendar.
     *
     * @param appointment The event to be sent up
     * @param sendToAll Passed on to the create request.
     * @return the first result of the request, or null
     */
    @VisibleForTesting
    fun createEvents(appointment: AccountInfo, sendToAll: Boolean): ItemResult? {
        // A missing target calendar stops the create before any API lookup.
        val calendarId = calendarId ?: kotlin.run {
            Logger2.warn(CreateEventLogTags.logTag, "Failed to create. Target Calendar not found")
            return null
        }

        val api = commonProtocol.resolveApi("create_event", account = account)
            ?: return null
        val accountSettings = AccountSettingsResolver.resolve(account)
        val request = CreateEventsRequest(accountSettings, calendarId, listOf(appointment), sendToAll, ownerAddress)

        val response = runBlocking {
            api.listEventsInRange(request)
        }
        // The request carries a single appointment, so only the first result is read. A null
        // response gives null.
        val itemResponse = response?.firstOrNull()

        val succeeded = itemResponse is ItemResult.Success
        Logger2.debug(CreateEventLogTags.logTag, "Run createEvents has succeeded: $succeeded")
        return itemResponse
    }

    /**
     * Runs [useFun] with the Exchange service of the current account.
     */
    @VisibleForTesting
    fun withService(useFun: (EwsExchangeService) -> Unit) {
        AppComponent.get().getEwsServicePoolProvider().getOrCreatePool(account.getId()).useService(useFun)
    }

}
