/*
 * Fetches an event's cancelled occurrences and keeps only the text after the last dot of each
 * value.
 */
package app.calendar.usecase

import app.calendar.request.EventLookupRequestDM
import repository.AppDependencies
import util.onSuccess
import javax.inject.Inject

class GetEventCancelledOccurrencesUseCase @Inject constructor(private val calendarRepo: AppDependencies) {
    suspend operator fun invoke(request: EventLookupRequestDM): List<String>? {
        // Stays null if onSuccess skips its block, so a null return differs from an empty list.
        var cancelledOccurrence: List<String>? = null
        val result = calendarRepo.getCancelledOccurrences(request)
        // For example, "x.y.z" gives "z", and a value without a dot stays whole.
        result.onSuccess { occurrences ->
            // Keep only the part after the last '.' of each value
            cancelledOccurrence = occurrences.map { occurrenceDM ->
                occurrenceDM.value.split(".").last()
            }
        }
        return cancelledOccurrence
    }

}
