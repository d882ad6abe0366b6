/*
 * Sends a meeting response through the repository's respondToMeeting and returns its Result2 of
 * Unit, which carries only success or failure.
 */
package app.calendar.usecase

import app.calendar.request.RespondToMeetingRequestDM
import repository.AppDependencies
import results.Result2
import javax.inject.Inject

class GetEventOccurrenceUseCase @Inject constructor(private val calendarRepo: AppDependencies) {
    suspend operator fun invoke(requestDM: RespondToMeetingRequestDM): Result2<Unit> {
        return calendarRepo.respondToMeeting(requestDM)
    }
}
