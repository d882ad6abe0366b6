/*
 * Holds the organizer, subject, start and end times, timezone id, attendees and recurring flag of
 * a meeting request, all kept private and read only through plain getters.
 */
package meetingrequest

import java.util.Calendar

// Data structure to store all required info for a meeting request.
data class MeetingRequest2(
        private val organizerEmailAddress: String,
        private val meetingSubject: String,
        private val startTime: Calendar,
        private val endTime: Calendar,
        private val timezoneId: String,
        private val attendeeEmails: List<String> = emptyList(),
        private val recurring: Boolean = false
        ) {

    /**
     * Attendees default to an empty list when not passed to the constructor.
     */
    fun getAttendees(): List<String> = attendeeEmails

    fun getEndTimeCalendar(): Calendar = endTime

    fun getMeetingSubjectText(): String = meetingSubject

    fun getOrganizerAddress(): String = organizerEmailAddress

    fun getStartTimeCalendar(): Calendar = startTime

    fun getTimezoneIdValue(): String = timezoneId

    fun getRecurring(): Boolean = recurring

    /**
     * Replaces the data class default text, using the label MeetingRequestRM and printing the
     * recurring flag as isRecurring.
     */
    override fun toString(): String {
        return "MeetingRequestRM(organizerEmailAddress=$organizerEmailAddress, meetingSubject=$meetingSubject, " +
                "startTime=$startTime, endTime=$endTime, timezoneId=$timezoneId, attendeeEmails=$attendeeEmails, " +
                "isRecurring=$recurring)"
    }
}
