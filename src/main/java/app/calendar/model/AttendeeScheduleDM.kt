/*
 * One schedule entry: items, working hours, an availability string and an error, all defaulting to
 * null.
 */
package app.calendar.model

data class AttendeeScheduleDM (
    val items: List<AttendeeScheduleItem>? = null,
    val workingHours: WorkingHours? = null,
    val availabilityStatus: String? = null,
    val error: AttendeeScheduleErrorDM? = null)
