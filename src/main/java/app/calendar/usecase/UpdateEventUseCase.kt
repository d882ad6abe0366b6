/*
 * Forwards an event described by a ForwardEventRequest through the repository's forwardEvent,
 * returning a Result2 of Unit that reports success or failure.
 */
package app.calendar.usecase

import app.calendar.request.ForwardEventRequest
import repository.AppDependencies
import results.Result2
import javax.inject.Inject

class UpdateEventUseCase @Inject constructor(private val calendarRepo: AppDependencies) {
    suspend operator fun invoke(requestDM: ForwardEventRequest): Result2<Unit> {
        return calendarRepo.forwardEvent(requestDM)
    }
}
