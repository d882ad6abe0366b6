/*
 * Creates events from a CreateEventsRequest through the repository's createEvents and returns a
 * list of Result2 values, each holding its own outcome.
 */
package app.calendar.usecase

import app.calendar.model.EventDM
import app.calendar.request.CreateEventsRequest
import repository.AppDependencies
import results.Result2
import javax.inject.Inject

class GetEventsByQueryUseCase @Inject constructor(private val calendarRepo: AppDependencies) {
    suspend operator fun invoke(requestDM: CreateEventsRequest): List<Result2<EventDM>> {
        return calendarRepo.createEvents(requestDM)
    }
}
