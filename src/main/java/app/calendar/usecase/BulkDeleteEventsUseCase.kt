/*
 * Deletes a batch of events from one calendar by packing the account, mailbox, calendar id and
 * event ids into one DeleteEventsRequest and returning the repository's list of pairs.
 */
package app.calendar.usecase

import app.calendar.request.DeleteEventsRequest
import repository.AppDependencies
import results.Result2
import javax.inject.Inject
import kotlin.Pair

class BulkDeleteEventsUseCase @Inject constructor(private val calendarRepo: AppDependencies) {
    suspend operator fun invoke(
        loginAccountEmail: String,
        mailAddress: String,
        calendarId: String,
        eventIds: List<String>
    ): List<Pair<String, Result2<Unit>>> {
        // The list of pairs is returned as is; nothing here checks, filters or reorders it.
        return calendarRepo.deleteEvents(
            DeleteEventsRequest(
                loginAccountEmail = loginAccountEmail,
                mailAddress = mailAddress,
                calendarId = calendarId,
                eventIds = eventIds
            )
        )
    }
}
