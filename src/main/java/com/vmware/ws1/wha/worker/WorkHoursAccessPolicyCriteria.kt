package com.vmware.ws1.wha.worker

import com.vmware.ws1.wha.model.TimeSchedule
import com.vmware.ws1.wha.model.TimeWindow
import com.vmware.ws1.wha.model.WorkAccessProfileConfigurationPolicy
import com.ws1.wha.model.WorkHourAccessAction
import com.vmware.ws1.wha.model.WorkHourAccessActionSet
import com.vmware.ws1.wha.model.WorkHourAccessProfile
import com.vmware.ws1.wha.util.TimeParser

class WorkHoursAccessPolicyCriteria {

    /**
     * Matches if any schedule in any window of the policy's category matches, using that window's
     * own zone.
     */
    private fun match(policy: WorkAccessProfileConfigurationPolicy, timeWindow: List<TimeWindow>?, dateFormat: String): Boolean {
        timeWindow?.also { schedule ->
            val matchingSchedule = schedule.filter { it.category == policy.category }
            matchingSchedule.forEach { schedules ->
                schedules.schedules.forEach { checkSchedule ->
                    if (match(checkSchedule, TimeParser.translateTimeZone(schedules.timezone), dateFormat))
                        return true
                }
            }
        }
        return false
    }

    private fun match(schedule: TimeSchedule, timeZone: String, dateFormat: String): Boolean {
        val fromDate = TimeParser.getEpochTimeMilliSecondsStartDate(schedule.startDate, timeZone, dateFormat)
        val endDate = TimeParser.getEpochTimeMilliSecondsEndDate(schedule.endDate, timeZone, dateFormat)
        // A missing start or duration counts as "00:00". When both are missing, the window covers
        // the whole day through 2359.
        val startTime = TimeParser.covert24HourTimeToInt(schedule.startTime ?: "00:00")
        val endTime = TimeParser.getEndTimeFromDuration(schedule.startTime ?: "00:00", schedule.duration ?: "00:00")
        return TimeParser.parseAllTimeConstraints(fromDate, endDate, startTime, endTime,
            schedule.supportedDays?.map { it.ordinal }, timeZone)
    }

    fun checkWorkAccessProfile(workHourAccessProfile: WorkHourAccessProfile): WorkHourAccessActionSet {
        // A disabled configuration always allows access, without looking at the policies.
        if (!workHourAccessProfile.configuration.isEnabled) {
            return WorkHourAccessActionSet(WorkHourAccessAction.ALLOW)
        }

        val dateFormat = workHourAccessProfile.configuration.metadata.dateFormat

        val actions: Set<WorkHourAccessActionSet>? =
            workHourAccessProfile.policies?.sortedByDescending { it.priority }?.let { sortedPolicies ->
            // Applying horizontal matching technique.
            // Filtering out the policies having the priority less then the identified priority set.
            // Example: for Category-1: [9AM - 5PM --> P3, 11AM - 1PM --> P2, 3PM - 4PM --> P1]
            //      the policies are checked in descending priority order. Once a policy matches,
            //      only further matching policies with the same priority are added; lower
            //      priority policies are skipped even if their criteria is met.
            //  Compose only the policy set if the filtered list is empty or
            //  last added set has lower or equal priority.
            val filteredPolicies: MutableList<WorkAccessProfileConfigurationPolicy> = mutableListOf()
            sortedPolicies.forEach { policy ->
                if (
                    (filteredPolicies.isEmpty() || filteredPolicies.last().let{ policy.priority >= it.priority}) &&
                    match(policy, workHourAccessProfile.timeWindows, dateFormat)) {
                    filteredPolicies.add(policy)
                }
            }
            filteredPolicies.map { it.scheduledActions }.toSet()
        }

        // Exactly one distinct action set is used. No match, or conflicting sets from
        // equal-priority policies, falls back to defaultActions.
        return if(actions != null && actions.isNotEmpty() && actions.size==1)
            actions.first()
        else {
            workHourAccessProfile.configuration.defaultActions
        }
    }
}
