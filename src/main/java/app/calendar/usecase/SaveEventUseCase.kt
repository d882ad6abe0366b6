/*
 * Fetches a single event for an EventLookupRequestDM; its return type is inferred from the
 * repository's getEvent.
 */
package app.calendar.usecase

import app.calendar.request.EventLookupRequestDM
import repository.AppDependencies
import javax.inject.Inject

class SaveEventUseCase @Inject constructor(private val calendarRepo: AppDependencies) {
    suspend operator fun invoke(requestDM: EventLookupRequestDM) = calendarRepo.getEvent(requestDM)
}
