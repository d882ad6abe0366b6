package app.calendar.availability

/**
 * The details of an online meeting.
 * @param conferenceId The ID of the conference.
 * @param joinUrl The external link that launches the online meeting.
 * @param phones All of the phone numbers associated with this conference.
 * @param quickDial The pre-formatted quick dial for this call.
 * @param tollFreeNumbers List of toll free numbers that could be used to join the conference.
 * @param tollNumber The toll number that could be used to join the conference.
 */
data class OnlineMeetingInfoRM(
    val conferenceId: String?,
    val joinUrl: String?,
    val phones: List<PhoneRM>?,
    val quickDial: String?,
    val tollFreeNumbers: List<String>?,
    val tollNumber: String?
)
