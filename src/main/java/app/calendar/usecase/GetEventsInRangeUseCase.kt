/*
 * Reads the schedule of several calendars between two dates in a time zone and returns the
 * repository's Result2 of ScheduleDM.
 */
package app.calendar.usecase

import app.calendar.model.ScheduleDM
import repository.AppDependencies
import results.Result2
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

class GetEventsInRangeUseCase @Inject constructor(private val calendarRepo: AppDependencies) {
    /**
     * batchSize defaults to null and includeAllRecurringEvents to false; both pass through
     * untouched, and the calendar ids go before the dates.
     */
    suspend operator fun invoke(
        loginAccountEmail: String,
        startDate: Date,
        endDate: Date,
        timeZone: TimeZone,
        calendarIds: List<String>,
        batchSize: Int? = null,
        includeAllRecurringEvents: Boolean = false
    ): Result2<ScheduleDM> {
        return calendarRepo.getSchedule(
            loginAccountEmail,
            calendarIds,
            startDate,
            endDate,
            timeZone,
            batchSize,
            includeAllRecurringEvents
        )
    }
}
