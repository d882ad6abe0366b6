/*
 * Fetches events described by a GetEventsRequestDM through the repository's getEvents, returning a
 * list whose entries each hold their own outcome.
 */
package app.calendar.usecase

import app.calendar.model.EventDM
import app.calendar.request.GetEventsRequestDM
import repository.AppDependencies
import results.Result2
import javax.inject.Inject

class GetRecurringEventsUseCase @Inject constructor(private val calendarRepo: AppDependencies) {
    suspend operator fun invoke(requestDM: GetEventsRequestDM): List<Result2<EventDM>> {
        return calendarRepo.getEvents(requestDM)
    }
}
