/*
 * Input for creating an online meeting; meetingType defaults to 1, which MeetingProviderSelector
 * resolves to msTeamsMeeting.
 */
package app.meeting

import java.util.Calendar

data class OnlineMeetingCreationDetails @JvmOverloads constructor(val organizerEmailAddress: String, val meetingSubject: String, val startTime: Calendar, val endTime: Calendar, val timezoneId: String, val attendeeEmails: List<String> = emptyList(), val meetingType: Int = 1, val isRecurring: Boolean = false)
