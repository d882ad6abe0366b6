/*
 * Asks the repository for meeting time suggestions for a list of attendees between a start and an
 * end date in a given time zone, passing totalCounts through.
 */
package app.calendar.usecase

import app.calendar.model.MeetingTimeSuggestionsDM
import app.calendar.request.AttendeeRequest
import repository.AppDependencies
import results.Result2
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

class GetEventInstancesUseCase @Inject constructor(private val calendarRepo: AppDependencies) {
    suspend operator fun invoke(
        loginAccountEmail: String,
        eventInstanceStart: Date,
        eventInstanceEnd: Date,
        timeZone: TimeZone,
        attendeeList: List<AttendeeRequest>,
        totalCounts: Int
    ): Result2<MeetingTimeSuggestionsDM> {
        // The repository takes the attendees before the dates, so the arguments are reordered from
        // this method's own signature.
        return calendarRepo.findMeetingTimes(
            loginAccountEmail,
            attendeeList,
            eventInstanceStart,
            eventInstanceEnd,
            timeZone,
            totalCounts
        )
    }
}
