/*
 * Fetches one event occurrence by handing the request object to the repository's
 * getEventOccurrence and returning its Result2 of EventDM unchanged.
 */
package app.calendar.usecase

import app.calendar.model.EventDM
import app.calendar.request.GetEventOccurrenceRequestDM
import repository.AppDependencies
import results.Result2
import javax.inject.Inject

class GetEventDetailsUseCase @Inject constructor(private val calendarRepo: AppDependencies) {
    suspend operator fun invoke(requestDM: GetEventOccurrenceRequestDM): Result2<EventDM> {
        return calendarRepo.getEventOccurrence(requestDM)
    }
}
