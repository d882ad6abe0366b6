/*
 * Maps Microsoft Graph schedule information into app schedule models keyed by schedule id.
 * mapSchedulesResult unwraps a success and calls mapSchedules, which builds each attendee schedule
 * from its items, working hours, availability view and error using the helpers below. Items and
 * working hours are converted per schedule, while the error is reduced to a message and response
 * code.
 */
package app.mapping.response

import model.AttendeeScheduleRM as AttendeeSchedule
import model.AttendeeScheduleItemRM as AttendeeScheduleItem
import app.calendar.availability.MSGraphFreeBusyErrorRM
import app.calendar.availability.ScheduleMap
import model.WorkingHoursRM as WorkingHours
import app.repo.result.BaseRepoResult
import app.repo.result.RepoResult
import app.repo.result.SuccessRepoResult
import graphutils.parseDateInZone
import com.microsoft.graph.models.FreeBusyError as ResponseStatusNtw
import com.microsoft.graph.models.ScheduleInformation as ScheduleNtw
import com.microsoft.graph.models.WorkingHours as WorkingHoursNtw

fun ResponseStatusNtw?.mapResponseStatus(): MSGraphFreeBusyErrorRM? {
    if (this == null) return null

    // Missing fields get placeholder text, so the error model always receives non-null strings;
    // only a null error maps to null.
    val message = this.message ?: "No message"
    val responseCode = this.responseCode ?: "No response code"
    return MSGraphFreeBusyErrorRM(
        message,
        responseCode
    )
}

fun List<ScheduleNtw>.mapSchedules(): ScheduleMap {
    val map = mutableMapOf<String, AttendeeSchedule>()
    this.forEach { schedule ->
        val scheduleItems =
            schedule.scheduleItems?.map { item ->
                val status = item.status
                val start = item.start
                val end = item.end
                // An item without start or end becomes a null entry in the list rather than being
                // dropped, so the resulting list can contain nulls.
                if (start == null || end == null) return@map null
                val startZone = start.timeZone
                // Both times are parsed in the start's zone; a null zone or a null parse result
                // throws through the non-null assertions and aborts the whole mapping.
                AttendeeScheduleItem(
                    status = status?.toFreeBusyStatusRM(),
                    startTime = start.dateTime.parseDateInZone(startZone!!)!!,
                    endTime = end.dateTime.parseDateInZone(startZone)!!,
                    timeZone = startZone,
                    isPrivate = item.isPrivate ?: false
                )

            }?.toList()
        val scheduleId = schedule.scheduleId
        // A repeated scheduleId overwrites the earlier entry, so the last schedule with that id
        // wins.
        map[scheduleId] = AttendeeSchedule(
            scheduleItems,
            schedule.workingHours?.mapWorkingHours(),
            schedule.availabilityView,
            schedule.error?.mapResponseStatus()
        )
    }
    return ScheduleMap(scheduleMap = map)
}

fun WorkingHoursNtw.mapWorkingHours(): WorkingHours? {
    val start = this.startTime
    val end = this.endTime
    val timeZoneName = this.timeZone.name
    return WorkingHours(start, end, timeZoneName)
}

/**
 * A success is mapped to the schedule map. Any other result is returned unchanged.
 */
fun BaseRepoResult<List<ScheduleNtw>>.mapSchedulesResult(): BaseRepoResult<ScheduleMap> {
    return when (this) {
        is SuccessRepoResult -> SuccessRepoResult(this.result.mapSchedules())
        is RepoResult -> this as BaseRepoResult<ScheduleMap>
    }
}
