/*
 * Fetches a calendar held in a given mailbox by forwarding the account email, mailbox address and
 * calendar id, in that order, to getMailboxCalendar.
 */
package app.calendar.usecase

import app.calendar.model.Calendar2
import repository.AppDependencies
import results.Result2
import javax.inject.Inject

class GetCalendarInfoUseCase @Inject constructor(private val calendarRepo: AppDependencies) {
    suspend operator fun invoke(
        loginAccountEmail: String,
        mailAddress: String,
        calendarId: String
    ): Result2<Calendar2> {
        return calendarRepo.getMailboxCalendar(
            loginAccountEmail,
            mailAddress,
            calendarId
        )
    }
}
