/*
 * Turns one page of a calendar delta from the repository into an EventChanges result, or passes a
 * failure on unchanged. On success, events flagged as having attachments are fetched again with
 * their attachments filled in. The events are then split into upserts and deletions keyed by event
 * id. Each upserted series master is then looked up for cancelled occurrences, and modified
 * exceptions are grouped under their master's id. The sync token and the more-changes flag are
 * copied from the delta, and each step runs in sequence within one call.
 */
package app.calendar.usecase

import app.calendar.model.CalendarDelta
import app.calendar.model.EventChanges
import app.calendar.model.EventDM
import app.calendar.model.isOccurrenceOrException
import app.calendar.model.isSeriesMasterOrSingleInstance
import repository.AppDependencies
import app.calendar.request.CalendarDownSyncRequest
import app.calendar.request.EventLookupRequestDM
import app.calendar.request.GetEventRequestDM
import results.Failure
import results.Result2
import results.Success
import com.jalvidor.msgraph.domain.calendar.model.response.EventTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.SensitivityDM
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

/**
 * Orchestrates calendar delta synchronization and event processing.
 *
 * Fetches deltas from the repository,
 * enriches with extra data (attachments, deleted occurrences for recurrence), groups/partitions events,
 * and returns synced data
 */

class CalendarDownSyncUseCase @Inject constructor(
    private val calendarRepo: AppDependencies,
    private val getCancelledOccurrences: GetEventCancelledOccurrencesUseCase,
    private val getAttachmentsUseCase: GetEventAlertsUseCase
) {

    /**
     * The date is parsed in three tries: first as an offset date-time moved into timeZoneId, then
     * as a local date-time, then as a plain ISO date. The time of day is taken from timeStr, so
     * every result keeps the date of dateStr but the clock time of timeStr.
     */
    private fun parseDateTime(dateStr: String, timeStr: String?, timeZoneId: ZoneId): Date? {
        return try {
            val date = runCatching {
                // Only this branch can move the calendar day, since an instant close to midnight
                // may fall on a different day once converted into timeZoneId.
                OffsetDateTime.parse(dateStr).atZoneSameInstant(timeZoneId).toLocalDate()
            }.getOrElse {
                runCatching {
                    LocalDateTime.parse(dateStr, DateTimeFormatter.ISO_LOCAL_DATE_TIME).atZone(timeZoneId).toLocalDate()
                }.getOrElse {
                    LocalDate.parse(dateStr)
                }
            }

            // If timeStr is null or not a full ISO local date-time, midnight is used without any
            // error.
            val time = timeStr?.let {
                runCatching { LocalDateTime.parse(it, DateTimeFormatter.ISO_LOCAL_DATE_TIME).toLocalTime() }
                    .getOrNull()
            } ?: LocalTime.MIDNIGHT

            val zonedDateTime = date.atTime(time).atZone(timeZoneId)
            Date.from(zonedDateTime.toInstant())
        } catch (e: Throwable) {
            // An error from the last fallback, LocalDate.parse, lands here, so the caller's
            // mapNotNull drops that entry instead of failing the sync.
            return null
        }
    }
    /**
     * Returns null, never an empty list, in three cases: the master has no id, the lookup returns
     * nothing, or no string parses. Each occurrence string supplies only the date, and the
     * master's start dateTime supplies the time, so every cancelled date carries the series' start
     * time.
     */
    internal suspend fun findDeletedOccurrencesForMasterEvent(masterEvent: EventDM, request: CalendarDownSyncRequest): List<Date>? {
        val eventIdHex = masterEvent.id
        eventIdHex ?: return null
        val deletedOccurrenceStrings = getCancelledOccurrences(
            EventLookupRequestDM(
                accountEmail = request.loginEmail,
                calendarOwnerEmail = request.ownerEmail,
                eventId = eventIdHex,
                timeZone = request.zone
            )
        )
        if (deletedOccurrenceStrings.isNullOrEmpty()) return null
        return deletedOccurrenceStrings
            .mapNotNull { occStr ->
                val dateTimeStr = masterEvent.start?.dateTime
                // Uses the master's own start zone when present and falls back to the request's
                // zone otherwise.
                val timeZoneId = masterEvent.start?.timeZone?.toZoneId() ?: request.zone.toZoneId()
                parseDateTime(occStr, dateTimeStr, timeZoneId)
            }
            .ifEmpty { null }
    }

    /**
     * Matches both occurrences and exceptions, unlike groupModifiedExceptionsByMasterId, which
     * keeps only exceptions. Events without a seriesMasterId are dropped. The result is used only
     * for logging and for spotting entries whose master is not among the upserts.
     */
    private fun groupExceptionsByMasterId(createdEvents: List<EventDM>?): HashMap<String, ArrayList<EventDM>> {
        val exceptionsGroupedByMaster = hashMapOf<String, ArrayList<EventDM>>()
        createdEvents?.filter { event ->
            val type = event.type
            type != null && type.isOccurrenceOrException()
        }?.forEach { exception ->
            exception.seriesMasterId?.let { masterId ->
                exceptionsGroupedByMaster.getOrPut(masterId) { ArrayList() }.add(exception)
            }
        }
        return exceptionsGroupedByMaster
    }

    /**
     * Issues one suspend lookup per series master with an id, one after another, so the cost grows
     * with the number of masters on the page. Masters with no cancelled occurrences are left out
     * of the map rather than mapped to an empty list.
     */
    internal suspend fun getDeletedOccurrencesMap(regularEvents: Map<String, EventDM>, request: CalendarDownSyncRequest): Map<String, List<Date>> {
        val deletedOccurrencesMap = hashMapOf<String, List<Date>>()
        regularEvents.values.forEach { masterEvent ->
            val masterId = masterEvent.id
            if (masterId != null && masterEvent.type == EventTypeDM.SeriesMaster) {
                val deletedOccurrences = findDeletedOccurrencesForMasterEvent(masterEvent, request)
                println("msgraph CalendarDownSyncUseCase.getDeletedOccurrencesMap: for master event " + masterId + " \ntestlog deleted occurrences count = " + (deletedOccurrences?.size ?: 0))
                if (!deletedOccurrences.isNullOrEmpty()) {
                    deletedOccurrencesMap[masterId] = deletedOccurrences
                }
            }
        }
        return deletedOccurrencesMap
    }
    /**
     * Only EventTypeDM.Exception counts here, and plain occurrences are ignored. This map is
     * returned to the caller as modifiedExceptions.
     */
    private fun groupModifiedExceptionsByMasterId(createdEvents: List<EventDM>?): HashMap<String, ArrayList<EventDM>> {
        val exceptionsGroupedByMaster = hashMapOf<String, ArrayList<EventDM>>()
        createdEvents?.filter { event ->
            event.type == EventTypeDM.Exception
        }?.forEach { exception ->
            exception.seriesMasterId?.let { masterId ->
                // Collect each exception under the id of its series master
                exceptionsGroupedByMaster.getOrPut(masterId) { ArrayList() }.add(exception)
            }
        }
        return exceptionsGroupedByMaster
    }
    /**
     * Every event with an id goes into exactly one of the two maps, and events without an id
     * appear in neither. Deletions cover removed events, any type other than series master or
     * single instance, and private events when isViewPrivate is false. A repeated id overwrites
     * the earlier entry in the same map.
     */
    private fun partitionUpsertsAndDeletions(
        currentPageEvents: List<EventDM>?,
        isViewPrivate: Boolean
    ): Pair<Map<String, EventDM>, Map<String, EventDM>> {
        val upserts = hashMapOf<String, EventDM>()
        val deleted = hashMapOf<String, EventDM>()
        currentPageEvents?.forEach { event ->
            val eventIdHex = event.id
            if (eventIdHex != null) {
                val isRemoved = event.removedType != null
                val type = event.type
                val isSeriesMasterOrSingleInstance =
                    type != null && type.isSeriesMasterOrSingleInstance()
                // Reduces to: the event is not private, or the caller may view private events.
                val isViewableEvent = (event.sensitivity == SensitivityDM.Private && isViewPrivate) ||
                        event.sensitivity != SensitivityDM.Private
                if (!isRemoved && isSeriesMasterOrSingleInstance && isViewableEvent) {
                    upserts[eventIdHex] = event
                } else {
                    deleted[eventIdHex] = event
                }
            }
        }
        return upserts to deleted
    }

    private suspend fun handleSuccessResult(
        request: CalendarDownSyncRequest,
        result: CalendarDelta
    ): Result2<EventChanges> {
        val currentPageEvents = result.readEvents()
        println("msgraph CalendarDownSyncUseCase.handleSuccessResult: total events in delta = ${result.readEvents()?.size ?: 0}")
        // Attachments are merged before partitioning, so the upsert map holds the enriched copies.
        val events =
            updateEventWithAttachments(
                events = currentPageEvents,
                loginAccountEmail = request.loginEmail,
                calendarOwnerEmail = request.ownerEmail,
                timeZone = request.zone
            )
        val (upserts, deletedIds) = partitionUpsertsAndDeletions(
            currentPageEvents = events,
            isViewPrivate = request.isViewPrivate
        )

        println("msgraph CalendarDownSyncUseCase.handleSuccessResult: upserts = ${upserts.size}, deleted = ${deletedIds.size}")
        val exceptions = groupExceptionsByMasterId(events)
        println("msgraph CalendarDownSyncUseCase.handleSuccessResult: exceptions for master= ${exceptions.values.size}")
        exceptions.keys.forEach { masterId ->
            println(
                "msgraph CalendarDownSyncUseCase.handleSuccessResult: " +
                    "masterId with exceptions = $masterId \ntestlog exception count = ${exceptions[masterId]?.size ?: 0}"
            )
        }
        // Only upserts are searched, so cancelled occurrences are looked up just for masters that
        // survived the partition.
        val deletedOccurrencesMap = getDeletedOccurrencesMap(regularEvents = upserts, request = request)
        val modifiedExceptionsMap = groupModifiedExceptionsByMasterId(events)
        modifiedExceptionsMap.keys.forEach { masterId ->
            println("msgraph CalendarDownSyncUseCase.handleSuccessResult: modified exceptions for master= ${modifiedExceptionsMap[masterId]?.size}")
        }
        // Exceptions whose master is not upserted in this page are only logged, and the returned
        // changes are not altered by this check.
        val orphanExceptions = exceptions.filterKeys { it !in upserts }
        if (orphanExceptions.isNotEmpty()) {
            orphanExceptions.values.forEach { orphans ->
                orphans.forEach { _ ->
                    println("ATTENTION: exception/occurence in response without master event")
                }
            }
        }
        // Every kept event is reported as an update, and eventAdds is always empty. Deletions are
        // reported by id only.
        return Success(
            EventChanges(
                eventUpdates = upserts.values.toList(),
                eventAdds = emptyList(),
                eventDeletes = deletedIds.keys.toList(),
                modifiedExceptions = modifiedExceptionsMap,
                deletedExceptions = deletedOccurrencesMap,
                newSyncState = result.readNewSyncToken() ?: "",
                hasMoreChanges = result.readMoreChangesAvailable()
            )
        )
    }

    suspend operator fun invoke(
        request: CalendarDownSyncRequest
    ): Result2<EventChanges> {
        // The repository fetch happens before any enrichment, and every later call uses the same
        // request.
        val result = calendarRepo.downSyncCalendar(request)
        return when (result) {
            is Success -> handleSuccessResult(request = request, result = result.value)
            // every Failure kind is a Failure<Nothing>, so it stands for any value type
            is Failure -> result as Failure<Nothing>
        }
    }

    /**
     * Keeps the input order and size, replacing only events that have hasAttachments == true and
     * an id. If the lookup returns null, the original event is kept. A null input gives null, and
     * an empty input gives an empty list.
     */
    internal suspend fun updateEventWithAttachments(events: List<EventDM>?, loginAccountEmail: String, calendarOwnerEmail: String, timeZone: TimeZone): List<EventDM>? {
        if (events == null) return null

        val updated = ArrayList<EventDM>(events.size)
        for (event in events) {
            val eventId = event.id
            if (event.hasAttachments == true && eventId != null) {
                println("msgraph CalendarDownSyncUseCase.handleSuccessResult: ${event.subject}" + " has attachments, fetching them...")
                val attachments = getAttachmentsUseCase(
                    GetEventRequestDM(
                        accountEmail = loginAccountEmail,
                        calendarOwnerEmail = calendarOwnerEmail,
                        eventId = eventId,
                        timeZone = timeZone,
                        false
                    )
                )
                // continue skips the later add, so an enriched event is not also added in its
                // original form.
                attachments?.let { attachments ->
                    attachments.forEach { attachment -> println("msgraph CalendarDownSyncUseCase.handleSuccessResult: attachment name = ${attachment.name}, id = ${attachment.id}") }
                    val updatedEvent = event.copy(attachments = attachments)
                    updated.add(updatedEvent)
                    continue
                }
            }
            updated.add(event)
        }
        return updated
    }
}
