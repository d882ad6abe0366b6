/*
 * Groups a nullable list of schedule items, working hours, an availability string and an error;
 * every field defaults to null.
 */
package model

import app.calendar.availability.MSGraphFreeBusyErrorRM

data class AttendeeScheduleRM(
        val items: List<AttendeeScheduleItemRM?>? = null,
        val workingHours: WorkingHoursRM? = null,
        val availabilityStatus: String? = null,
        val error: MSGraphFreeBusyErrorRM? = null
)
