/*
 * Fetches Exchange calendar appointments by building EWS bind commands and running them through
 * the injected command executor. It returns either raw appointments in an AppointmentWrapper or
 * mapped CalendarEventTORTERO values. Single lookups bind one id, using either an explicit
 * property list or the first-class set. Occurrence lookups first resolve the parent's recurrence,
 * from the request's extras map or from an extra bind, then bind by parent id plus occurrence
 * index. getEvents splits ids into batches and records one result per id. The three single-item
 * methods turn every failure, including exceptions, into null; getEvents has no catch block.
 */
package app.ews

import app.availability.CalendarEventTORTERO
import app.availability.Result2
import app.tortero.request.GetEventOccurrenceRequest
import app.tortero.request.GetEventRequestTORTERO as GetEventRequest
import app.tortero.request.GetEventsRequestTORTERO as GetEventsRequest
import app.ews.mapping.AppointmentWrapper
import app.ews.mapping.toTorteroAppointment
import app.logging11.Logger2
import app.logging11.Redactor
import app.ralbenix.EwsCommandExecutor
import com.jalvidor.common.logging.LogTags
import com.jalvidor.msprotocols.models.BodyFormatTORTERO
import ews.calendar.calculateOccurrenceIndex
import ews.calendar.getOrNull
import ews.command.EwsBindToAppointmentOccurrence
import ews.command.EwsBindToItems
import javax.inject.Inject
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.core.enumeration.property.BasePropertySet
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.core.service.schema.AppointmentSchema
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema
import microsoft.exchange.webservices.data.property.complex.ItemId
import microsoft.exchange.webservices.data.property.complex.recurrence.pattern.Recurrence

/**
 * Shared by every log call in this file, so all EWS event-fetch messages carry the same prefixed
 * tag.
 */
private val LOG_TAG: String = LogTags.prefixTag("EwsGetEventHndlr")

/**
 * Handles Exchange Web Services (EWS) event fetching.
 */
class EwsGetEventsHandler @Inject constructor(
    private val ewsCommandMgr: EwsCommandExecutor
) {
    // First-class properties plus the start time zone, with the requested body type.
    private fun getFirstClassPropertySet(bodyFormat: BodyFormatTORTERO): PropertySet {
        // Starts from the first-class base set instead of an explicit list; getEvent and getEvents
        // use it, and their results go through toTorteroAppointment.
        return PropertySet(PropertySet.FirstClassProperties.basePropertySet).apply {
            // The when is exhaustive over BodyFormatTORTERO, so adding a format requires a body type
            // here and in getPropertySet.
            requestedBodyType = when (bodyFormat) {
                BodyFormatTORTERO.HTML -> BodyType.HTML
                BodyFormatTORTERO.TEXT -> BodyType.Text
            }
            add(AppointmentSchema.StartTimeZone)
        }
    }

    // Explicit property list used by getAppointment, and by getAppointmentOccurrence unless the
    // request is idOnly. It includes recurrence, attendees, attachments, sequence number and
    // ICalUid, which the first-class set used for mapped events is not shown to add.
    private fun getPropertySet(bodyFormat: BodyFormatTORTERO): PropertySet {
        return PropertySet(
            ItemSchema.Id,
            ItemSchema.Subject,
            AppointmentSchema.Location,
            ItemSchema.Body,
            ItemSchema.Sensitivity,
            AppointmentSchema.IsAllDayEvent,
            AppointmentSchema.StartTimeZone,
            AppointmentSchema.Start,
            AppointmentSchema.End,
            AppointmentSchema.Recurrence,
            AppointmentSchema.RequiredAttendees,
            AppointmentSchema.OptionalAttendees,
            AppointmentSchema.Resources,
            ItemSchema.Attachments,
            AppointmentSchema.AppointmentSequenceNumber,
            AppointmentSchema.MyResponseType,
            AppointmentSchema.IsMeeting,
            AppointmentSchema.LastOccurrence,
            AppointmentSchema.ICalUid
        ).apply {
            requestedBodyType = when (bodyFormat) {
                BodyFormatTORTERO.HTML -> BodyType.HTML
                BodyFormatTORTERO.TEXT -> BodyType.Text
            }
        }
    }

    // Returns null on every failure path: an unsuccessful execute, item not found, any other
    // service error, a non-Appointment item, or any exception. Only the first item response is
    // examined, since exactly one id is bound.
    fun getAppointment(requestData: GetEventRequest): AppointmentWrapper? {
        try {
            val itemId = ItemId(requestData.eventId)
            val propSet = getPropertySet(requestData.bodyFormat)
            val bindAppointment = EwsBindToItems(
                itemIds = listOf(itemId),
                propertySet = propSet,
                accountId = requestData.account.id,
                priority = requestData.priority,
                impersonationAddress = requestData.calendarOwnerEmail
            )

            val result = ewsCommandMgr.execute(bindAppointment)
            
            if (!result.isSuccessful) {
                Logger2.warn(LOG_TAG, "getAppointment failed with status: ${result.getStatusCode()}.")
                return null
            }

            val responses = result.value
            val itemResponse = responses?.firstOrNull()

            // Checked before the general error test so that a missing item is logged at debug
            // level, not as a warning.
            if (itemResponse?.errorCode == ServiceError.ErrorItemNotFound) {
                Logger2.debug(LOG_TAG, "getAppointment returned ErrorItemNotFound for event: ${requestData.eventId}.")
                return null
            }

            // A null errorCode and NoError both fall through to the type check.
            if (itemResponse?.errorCode != null && itemResponse.errorCode != ServiceError.NoError) {
                Logger2.warn(LOG_TAG, "getAppointment failed. ServiceError: ${itemResponse.errorCode}, Message: ${itemResponse.errorMessage}.")
                return null
            }

            val item = itemResponse?.item
            // The is-check also rejects a null item, which covers an empty or null response list
            // where every earlier check passed.
            if (item !is Appointment) {
                Logger2.warn(LOG_TAG, "getAppointment returned unexpected item type: ${itemResponse?.item?.itemClass}.")
                return null
            }

            return AppointmentWrapper(item)
        } catch (e: Exception) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Failed to execute getAppointment command")
            return null
        }
    }

    // Needs two binds on a cache miss: one for the parent's recurrence, then one for the
    // occurrence at the index derived from the original instance time. A missing recurrence or a
    // failed bind yields null.
    fun getAppointmentOccurrence(requestData: GetEventOccurrenceRequest): AppointmentWrapper? {
        try {
            // The parent id is redacted because it is logged at debug level before any validation.
            Logger2.debug(LOG_TAG, "[EWS] Binding to occurrence for parent: ${Redactor.redactNullableString(requestData.parentEventId)}.")
            val itemId = ItemId(requestData.parentEventId)
            
            val parentRecurrence = findParentRecurrence(itemId, requestData)
                ?: return null
                
            // The index comes only from the parent's recurrence and the instance's original start
            // time in epoch form, so a wrong cached recurrence gives a wrong occurrence.
            val occurrenceIndex = parentRecurrence.calculateOccurrenceIndex(requestData.originalInstanceTime.time)

            // With idOnly, the wrapper's appointment carries only its id, so callers must not read
            // other properties from it.
            val propertySet =
                if (requestData.idOnly) {
                    PropertySet(BasePropertySet.IdOnly)
                } else {
                    getPropertySet(requestData.bodyFormat)
                }

            // The occurrence is addressed by the parent item id plus the computed index, not by an
            // occurrence id of its own.
            val bindToOccurrenceCommand = EwsBindToAppointmentOccurrence(
                parentId = itemId,
                occurrenceIndex = occurrenceIndex,
                propertySet = propertySet,
                accountId = requestData.account.id,
                priority = requestData.priority,
                impersonationAddress = requestData.calendarOwnerEmail
            )
            
            val result = ewsCommandMgr.execute(bindToOccurrenceCommand)
            if (!result.isSuccessful) {
                Logger2.warn(LOG_TAG, "[EWS] Failed to bind occurrence index: $occurrenceIndex with status: ${result.getStatusCode()}.")
                return null
            }

            // A successful result with a null value still yields null.
            return result.value?.let { AppointmentWrapper(it) }
        } catch (e: Exception) {
            Logger2.errorWithThrowable(LOG_TAG, e, "[EWS] Failed to execute getAppointmentOccurrence command")
            return null
        }
    }

    // Uses requestData.extras as a cache keyed by the parent's uniqueId, and writes into it in
    // place. Later calls that share the same map for the same parent therefore skip the bind.
    // Without a map or a uniqueId, every call binds.
    private fun findParentRecurrence(itemId: ItemId, requestData: GetEventOccurrenceRequest): Recurrence? {
        // Try finding cached parent recurrence via map if available
        val extras = requestData.extras
        val uniqueId = itemId.uniqueId
        
        if (extras != null && uniqueId != null) {
            // A value of another type under this key counts as a miss, and a successful fetch
            // below overwrites it.
            val cached = extras[uniqueId] as? Recurrence
            if (cached != null) {
                return cached
            }
        }
        
        // Try binding to parent appointment to retrieve the recurrence pattern if cache misses
        val bindPropertySet = PropertySet(AppointmentSchema.Recurrence)
        // Requests only the Recurrence property, because the index calculation needs nothing else.
        val bindCommand = EwsBindToItems(
            itemIds = listOf(itemId),
            propertySet = bindPropertySet,
            accountId = requestData.account.id,
            priority = requestData.priority,
            impersonationAddress = requestData.calendarOwnerEmail
        )
        
        val bindResult = ewsCommandMgr.execute(bindCommand)
        if (!bindResult.isSuccessful) {
            Logger2.warn(LOG_TAG, "[EWS] Failed to bind parent recurrence with status: ${bindResult.getStatusCode()}.")
            return null
        }
        
        // An empty response list, a missing item or a non-Appointment item all become null here
        // and end in the warning below.
        val parentAppointment = bindResult.value?.firstOrNull()?.item as? Appointment
        
        // Any null outcome of reading the recurrence counts as a non-recurring parent.
        val fetchedRecurrence = parentAppointment?.getOrNull { apt -> apt.recurrence }
        
        if (fetchedRecurrence == null) {
            Logger2.warn(LOG_TAG, "[EWS] Parent event has no recurrence pattern.")
            return null
        }
        
        // Save back to the extra map for later lookups
        if (extras != null && uniqueId != null) {
            extras[uniqueId] = fetchedRecurrence
        }
        
        return fetchedRecurrence
    }

    // Unlike getAppointment, it does not test service error codes separately. Any non-Appointment
    // item, including null, is logged with the response's error code and message and returns null.
    fun getEvent(requestData: GetEventRequest): CalendarEventTORTERO? {
        try {
            val itemId = ItemId(requestData.eventId)
            val propSet = getFirstClassPropertySet(requestData.bodyFormat)

            val bindItem = EwsBindToItems(
                itemIds = listOf(itemId),
                propertySet = propSet,
                accountId = requestData.account.id,
                priority = requestData.priority,
                impersonationAddress = requestData.calendarOwnerEmail
            )

            val result = ewsCommandMgr.execute(bindItem)
            return if (result.isSuccessful) {
                val itemResponse = result.value?.firstOrNull()
                when (val item = itemResponse?.item) {
                    is Appointment -> item.toTorteroAppointment()
                    else -> {
                        Logger2.error(
                            LOG_TAG,
                            "Failed to fetch event: expected Appointment but got $item, " +
                                "errorCode: ${itemResponse?.errorCode}, errorMsg: ${itemResponse?.errorMessage}"
                        )
                        null
                    }
                }
            } else {
                Logger2.error(LOG_TAG, "Failed to execute getEvent command, message: ${result.errorMessage}, status: ${result.getStatusCode()}")
                null
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Failed to execute getEvent command")
            return null
        }
    }

    // Returns an empty list for no ids. It returns null if any batch's execute fails or yields no
    // value, and results gathered from earlier batches are then dropped. Otherwise the list has
    // exactly one entry per requested id, in request order.
    fun getEvents(request: GetEventsRequest): List<Result2<CalendarEventTORTERO>>? {
        if (request.eventIds.isEmpty()) {
            return emptyList()
        }

        val propSet = getFirstClassPropertySet(request.bodyFormat)
        // Clamping to at least 1 keeps a zero or negative configured size from producing a zero
        // divisor in the batch count.
        val batchSize = request.ewsPropertyLoadBatchSize.coerceAtLeast(1)
        val itemIds = request.eventIds.map { ItemId(it) }
        val eventResults = ArrayList<Result2<CalendarEventTORTERO>>(request.eventIds.size)

        // Ceiling division: 7 ids with batch size 3 gives (7 + 2) / 3 = 3 batches, covering
        // indices [0,3), [3,6) and [6,7).
        val batchCount = (itemIds.size + batchSize - 1) / batchSize
        for (batchIndex in 0 until batchCount) {
            val start = batchIndex * batchSize
            val end = minOf(start + batchSize, itemIds.size)
            val batchIds = itemIds.subList(start, end)
            val command = EwsBindToItems(
                itemIds = batchIds,
                propertySet = propSet,
                accountId = request.account.id,
                priority = request.priority,
                impersonationAddress = request.calendarOwnerEmail
            )

            val result = ewsCommandMgr.execute(command)
            if (!result.isSuccessful) {
                return null
            }

            val responses = result.value ?: return null

            // Responses are matched to ids by position within the batch. A missing response gives
            // a null itemResponse and so a NonRecoverableFailure with a null name.
            batchIds.forEachIndexed { index, itemId ->
                val eventId = itemId.uniqueId.orEmpty()
                val itemResponse = responses.getOrNull(index)
                val eventItem = itemResponse?.item

                if (eventItem is Appointment) {
                    eventResults.add(Result2.Success(eventItem.toTorteroAppointment()))
                } else {
                    Logger2.errorMessage(
                        LOG_TAG,
                        "Expected Appointment but got $eventItem for response: ${itemResponse?.result}, " +
                            "errorCode: ${itemResponse?.errorCode}, errorMsg: ${itemResponse?.errorMessage}, " +
                            "itemId: $itemId"
                    )

                    // Only ErrorBatchProcessingStopped produces a recoverable failure, which
                    // carries the event id. Every other error, or a non-Appointment item, is
                    // recorded with the error code's name.
                    if (itemResponse?.errorCode == ServiceError.ErrorBatchProcessingStopped) {
                        eventResults.add(Result2.RecoverableFailure(eventId))
                    } else {
                        eventResults.add(Result2.NonRecoverableFailure(itemResponse?.errorCode?.name))
                    }
                }
            }
        }

        return eventResults
    }

}
