/*
 * Fetches one calendar for the signed-in account by passing the account email and calendar id
 * straight to the repository's getCalendar and returning its Result2 unchanged.
 */
package app.calendar.usecase

import app.calendar.model.Calendar2
import repository.AppDependencies
import results.Result2
import javax.inject.Inject

class GetCalendarByIdUseCase @Inject constructor(private val calendarRepo: AppDependencies) {
    suspend operator fun invoke(
        loginAccountEmail: String,
        calendarId: String
    ): Result2<Calendar2> {
        return calendarRepo.getCalendar(
            loginAccountEmail,
            calendarId
        )
    }
}
