package app.tortero.request

import java.util.Date
import java.util.TimeZone

/**
 * The object that hold the availability data
 * @property attendeeEmails The emails of all the attendees whose availability is being requested.
 * @property accountId The Id of the account making the request.
 * @property accountEmail The email of the account making the request.
 * @property startRequestDate First valid date of availability
 * @property endRequestDate Last valid date of availability
 * @property timeZone The timezone of the event.
 * @property eventDuration The duration of the event.
 * @property dontForceAuth Don't use force authentication.
 *
 * */

data class AvailabilityRequest (
    val attendeeEmails: List<String>,
    val accountId: Long,
    val accountEmail: String = "",
    val startRequestDate: Date,
    val endRequestDate: Date,
    val timeZone: TimeZone,
    val eventDuration: Int = 0,
    val dontForceAuth: Boolean = false
){
    /**
     * Each Date prints through Date.toString in the JVM default time zone, not in timeZone, so
     * logged bounds can read shifted. An unset accountEmail prints as nothing after
     * "accountEmail=".
     */
    override fun toString(): String {
        return "AvailabilityRequestTORTERO(attendeeEmails=$attendeeEmails, accountId=$accountId, accountEmail=$accountEmail, startRequestDate=$startRequestDate, endRequestDate=$endRequestDate, timeZone=$timeZone, eventDuration=$eventDuration, dontForceAuth=$dontForceAuth)"
    }
}
