/*
 * Returns the repository's list of Result2 values for an EventListRequest, so each event's outcome
 * can succeed or fail separately.
 */
package app.calendar.usecase

import app.calendar.model.EventDM
import app.calendar.request.EventListRequest
import repository.AppDependencies
import results.Result2
import javax.inject.Inject

class GetEventListUseCase @Inject constructor(private val calendarRepo: AppDependencies) {
    suspend operator fun invoke(requestDM: EventListRequest): List<Result2<EventDM>> {
        return calendarRepo.getEventList(requestDM)
    }
}
