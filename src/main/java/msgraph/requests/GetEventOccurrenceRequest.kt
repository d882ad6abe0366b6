package msgraph.requests

import app.repo.result.BaseRepoResult
import app.repo.result.ConnectionRepoError
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.models.EventType
import com.microsoft.graph.users.item.events.item.instances.InstancesRequestBuilder
import com.microsoft.graph.serviceclient.GraphServiceClient
import java.util.TimeZone
import kotlin.math.abs
import logging.Logger2
import mail.request.EventOccurrenceModel
import com.microsoft.graph.models.Event as AttendeeNtw
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.preferTimeZone
import msgraph.request.resolveUserClient
import graphutils.parseDateInZone
import graphutils.toIsoUtcString
import graphutils.toUrlSafeBase64
import graphutils.toWindowsTimeZoneId

/**
 * Finds one occurrence of a recurring event by requesting the parent event's instances in a window
 * of one day on either side of the wanted start and taking the nearest match. invokeSdk calls
 * fetchInstances, which builds the instances request through configureRequest, then pickOccurrence
 * drops exception instances and passes the rest to findClosest with toStartMillis as the start
 * extractor. A start counts only within one minute of the target, or twelve hours for all-day
 * events. A missing instance list counts as empty, and no match within tolerance gives
 * ConnectionRepoError.
 */
internal class GetEventOccurrenceRequest(
    override val log: Logger2,
) : MSGraphSDKBaseRequest<EventOccurrenceModel, AttendeeNtw>(log) {

    override val requestName: String = "GetEventOccurrence"

    // Requests the instances within one day around the wanted occurrence.
    private fun configureRequest(requestModel: EventOccurrenceModel, config: InstancesRequestBuilder.GetRequestConfiguration) {
        // With occurrenceStartMillis T the window runs from T minus 86_400_000 to T plus
        // 86_400_000, 48 hours in all. If queryParameters is null, neither the window nor the
        // select is set.
        config.queryParameters?.let { qp ->
            qp.startDateTime = toIsoUtcString(requestModel.occurrenceStartMillis - DAY_MS)
            qp.endDateTime = toIsoUtcString(requestModel.occurrenceStartMillis + DAY_MS)
            // SELECT_FIELDS keeps only the fields that pickOccurrence and toStartMillis read.
            if (requestModel.selectMinimalFields) qp.select = SELECT_FIELDS
        }
        config.preferTimeZone(requestModel.timeZone)
    }

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: EventOccurrenceModel,
    ): BaseRepoResult<AttendeeNtw> {
        log.debug(
            LOG_TAG,
            "[MSGraph] Request event occurrence for parent id: ${log.mask(requestModel.parentEventId)} " +
                "for calendar owner: ${log.mask(requestModel.calendarOwner)}",
        )
        // fetchInstances never returns null, so the log below can always report a count.
        val instances: List<AttendeeNtw> = this.fetchInstances(graphClient, requestModel)
        val chosen = pickOccurrence(requestModel, instances)

        val result: BaseRepoResult<AttendeeNtw> = if (chosen == null) {
            log.warn(
                LOG_TAG,
                "[MSGraph] No matching occurrence instance in the requested window " +
                    "(${instances.size} returned).",
            )
            ConnectionRepoError()
        } else {
            SuccessRepoResult(chosen)
        }
        return result
    }

    fun fetchInstances(
        graphClient: GraphServiceClient,
        requestModel: EventOccurrenceModel,
    ): List<AttendeeNtw> {
        val response = resolveUserClient(graphClient, requestModel.loginAccount, requestModel.calendarOwner)
            .events()
            .byEventId(requestModel.parentEventId.toUrlSafeBase64())
            .instances()
            .get {
                configureRequest(requestModel, it)
            }
        // A null response or null value list both become an empty list.
        return response?.value ?: emptyList()
    }

    /**
     * Returns the event whose start lies closest to [targetMillis], counting only events
     * within the tolerance (wider for all-day events).
     */
    fun findClosest(
        list: List<AttendeeNtw>,
        targetMillis: Long,
        function: (x: AttendeeNtw) -> Long?,
    ): AttendeeNtw? {
        // Events without a start are dropped, and each remaining one is paired with its distance
        // from the target. Target 10:00:00: a start at 10:00:30 gives 30_000 and is kept; one at
        // 10:02:00 gives 120_000 and is dropped unless the event is all-day.
        return list.mapNotNull { event ->
            val start = function(event)
            if (start == null) {
                null
            } else {
                val diff = abs(start - targetMillis)
                // A null isAllDay is treated as not all-day.
                val tolerance = if (event.isAllDay == true) ALLDAY_TOLERANCE_MS else NORMAL_TOLERANCE_MS
                // Of the kept pairs, minWithOrNull picks the smallest distance, the first one on
                // ties, and returns null when none is left.
                if (diff <= tolerance) event to diff else null
            }
        }.minWithOrNull(compareBy { it.second })?.first
    }

    fun pickOccurrence(
        requestModel: EventOccurrenceModel,
        raw: List<AttendeeNtw>,
    ): AttendeeNtw? {
        // Exclude modified exceptions; we only want plain occurrences.
        val pool = raw.filter { it.type != EventType.Exception }
        // Each start is resolved in the requested zone only when the event carries no zone of its
        // own.
        return findClosest(pool, requestModel.occurrenceStartMillis) { event ->
            toStartMillis(event, requestModel.timeZone)
        }
    }

    fun toStartMillis(event: AttendeeNtw, zone: TimeZone): Long? {
        val start = event.start
        val dateTimeString = start?.dateTime
        if (dateTimeString == null) return null
        // The event's own start zone wins; the request zone, converted to a Windows id, is only a
        // fallback.
        val zoneId = event.start?.timeZone ?: toWindowsTimeZoneId(zone)
        val date = dateTimeString.parseDateInZone(zoneId)
        // A string that cannot be parsed gives null, which drops the event from matching.
        return date?.time
    }

    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86_400_000.
         */
        const val DAY_MS = 24L * 60L * 60L * 1_000L
        const val NORMAL_TOLERANCE_MS = 60_000L // 1 minute
        /**
         * 12 × 60 × 60 × 1000 = 43_200_000, half a day on either side of an all-day start.
         */
        const val ALLDAY_TOLERANCE_MS = 12L * 60 * 60 * 1_000L // 12 hours
        const val LOG_TAG = "GetEvtOccur"
        val SELECT_FIELDS = arrayOf(
                "id",
                "type",
                "start",
                "isAllDay",

            )

    }
}
