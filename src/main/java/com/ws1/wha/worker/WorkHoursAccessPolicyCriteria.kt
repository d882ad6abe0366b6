/*
 * Works out the action set for a work-hour profile. A disabled profile always allows. Otherwise
 * policies are visited in descending priority order. Each policy is matched against the profile's
 * time windows of the same category, and each window's schedules are checked through TimeParser in
 * that window's zone. Matches are kept only from the highest priority that has any. A single
 * distinct action set wins; no match, or conflicting matches, fall back to the configuration's
 * default actions.
 */
package com.ws1.wha.worker

import com.ws1.wha.model.TimeSchedule
import com.ws1.wha.model.TimeWindow
import com.ws1.wha.model.WorkAccessProfileConfigurationPolicy
import com.ws1.wha.model.WorkHourAccessAction
import com.ws1.wha.model.WorkHourAccessActionSet
import com.ws1.wha.model.WorkHourAccessProfile
import com.ws1.wha.util.TimeParser

class WorkHoursAccessPolicyCriteria() {

    /**
     * Date parsing errors are not caught here, so a date that does not fit dateFormat propagates
     * out of checkWorkAccessProfile.
     */
    private fun match(schedule: TimeSchedule, timeZone: String, dateFormat: String): Boolean {
        val startDate = TimeParser.getEpochTimeMilliSecondsStartDate(schedule.startDate, timeZone, dateFormat)
        val endDate = TimeParser.getEpochTimeMilliSecondsEndDate(schedule.endDate, timeZone, dateFormat)
        // A missing start time counts as midnight (0); if the duration is also missing, the end
        // becomes 2359, so the schedule covers the whole day.
        val startTime = TimeParser.covert24HourTimeToInt(schedule.startTime ?: "00:00")
        val endTime = TimeParser.getEndTimeFromDuration(schedule.startTime ?: "00:00", schedule.duration ?: "00:00")

        // Enum ordinals are compared with parseDayOfTheWeek's Monday = 1 to Sunday = 7 numbering,
        // so the enum's declaration order sets the mapping. Null supportedDays puts no limit on
        // the day.
        val daysOfTheWeek = schedule.supportedDays?.map {
            it.ordinal
        }

        return TimeParser.parseAllTimeConstraints(startDate, endDate, startTime, endTime, daysOfTheWeek, timeZone)
    }


    private fun match(policy: WorkAccessProfileConfigurationPolicy, timeWindowList: List<TimeWindow>?, dateFormat: String): Boolean {

        // A null window list, or no windows in the policy's category, means the policy does not
        // match.
        timeWindowList?.filter {
            it.category == policy.category
        }?.let {
            if (it.isEmpty()) {
                return false
            }

            return it.any { timeWindow ->
                if (timeWindow.schedules?.isEmpty() == true) {
                    false
                } else {
                    timeWindow.schedules.any { schedule ->

                        match(schedule, TimeParser.translateTimeZone(timeWindow.timezone), dateFormat)
                    }
                }
            }
        }

        return false
    }

    fun checkWorkAccessProfile(workHourAccessProfile: WorkHourAccessProfile): WorkHourAccessActionSet {

        if (!workHourAccessProfile.configuration.isEnabled) {
            // If the profile is not enabled right now we assume it is allowed.
            return WorkHourAccessActionSet(appAccess = WorkHourAccessAction.ALLOW)
        }

        val dateFormat = workHourAccessProfile.configuration.metadata.dateFormat


        val policies = workHourAccessProfile.policies

        // Null policies leave schedules null, which selects the default actions.
        val schedules = policies?.run {

            val matchedPolicies = ArrayList<WorkAccessProfileConfigurationPolicy>()

            // Order by priority.  Only add the matched policies with the same priority.

            for (policy in this.sortedWith(compareByDescending { item -> item.priority })) {
                // Before the first match, lower priorities are still tried. After a match, the
                // first policy of lower priority ends the scan.
                if (matchedPolicies.isNotEmpty() && policy.priority < matchedPolicies.last().priority) {
                    break
                }

                if (match(policy, workHourAccessProfile.timeWindows, dateFormat)) {
                    matchedPolicies.add(policy)
                }
            }

            // Equal action sets merge in the set, so several matched policies with the same
            // actions still count as one result.
            matchedPolicies.map {
                it.scheduledActions
            }.toSet()
        }

        // Different actions at the same priority fall back to the default actions.

        return if (schedules == null || schedules.isEmpty()) {
            workHourAccessProfile.configuration.defaultActions
        } else if (schedules.size > 1) {
            workHourAccessProfile.configuration.defaultActions
        } else {
            schedules.first()
        }
    }
}
