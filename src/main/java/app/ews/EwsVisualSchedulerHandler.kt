/*
 * Fetches attendee free/busy availability and suggested meeting time slots from EWS and maps them
 * into app result types. Each public call builds its command through an overridable builder and
 * runs it on the injected dispatcher, which defaults to IO. It executes the command through
 * ewsCommandMgr, which is not declared in this class. A ServiceResponseException is logged and
 * becomes null, and a null command value also yields null. Other exceptions reach the caller.
 */
package app.ews

import androidx.annotation.VisibleForTesting
import app.availability.BoxerAttendeeAvailability as AvailabilityResult
import app.availability.BoxerSuggestedTimeSlot
import app.tortero.request.AvailabilityRequest
import app.tortero.request.MeetingSuggestionsRequestTORTERO as MeetingSuggestionsRequest
import app.ews.mapping.toAvailabilityResult
import app.ews.mapping.toSuggestionSlots
import logging.Logger
import com.jalvidor.common.logging.LogTags
import ews.command.GetSuggestedTimeSlotsCommand
import ews.command.GetUserAvailability
import exchange.ews.command.BaseSyncHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import microsoft.exchange.webservices.data.core.exception.service.remote.ServiceResponseException

class EwsVisualSchedulerHandler(val dispatcher: CoroutineDispatcher = Dispatchers.IO) : BaseSyncHandler() {
    private val logTag: String = LogTags.prefixTag("VSEwsHandler")

    /**
     * The builder methods exist so tests can check or replace the command that each public call
     * runs.
     */
    @VisibleForTesting
    fun buildAvailabilityRequest(requestData: AvailabilityRequest): GetUserAvailability {
        return GetUserAvailability(requestData)
    }

    @VisibleForTesting
    fun buildSuggestedTimeSlotsRequest(requestData: MeetingSuggestionsRequest): GetSuggestedTimeSlotsCommand {
        return GetSuggestedTimeSlotsCommand(requestData)
    }

    suspend fun getAvailability(
        request: AvailabilityRequest
    ): List<Pair<String, AvailabilityResult>>? = withContext(dispatcher) {
        buildAvailabilityRequest(request).let { command ->
            try {
                // Each String key is kept as is, and its paired availability data is mapped to the
                // app result type.
                ewsCommandMgr.execute(command).value?.map { pair ->
                    pair.first to pair.second!!.toAvailabilityResult()
                }
            } catch (ex: ServiceResponseException) {
                Logger.errorWithThrowable(
                    logTag,
                    ex,
                    "Failed to execute get user availability"
                )
                null
            }
        }
    }

    suspend fun getSuggestedTimeSlots(
        request: MeetingSuggestionsRequest
    ): List<BoxerSuggestedTimeSlot>? = withContext(dispatcher) {
        buildSuggestedTimeSlotsRequest(request).let { command ->
            try {
                // The original request is passed along to the mapping of the returned slots.
                ewsCommandMgr.execute(command).value?.toSuggestionSlots(request)
            } catch (ex: ServiceResponseException) {
                Logger.errorWithThrowable(
                    logTag,
                    ex,
                    "Failed to execute get suggested time slots"
                )
                null
            }
        }
    }
}
