/*
 * Parameters for a schedule lookup of several attendees over a start–end window in a given time
 * zone.
 */
package mail.request

import java.util.Date
import java.util.TimeZone

/**
 * The view interval is optional and null by default.
 */
data class GetScheduleForUserRequestModel(
        val emailAddress: String,
        val attendees: List<String>,
        val startTime: Date,
        val endTime: Date,
        val timeZone: TimeZone,
        val availabilityViewInterval: Int? = null,
        val dontForceAuth: Boolean = false
)
