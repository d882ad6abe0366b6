/*
 * Carries optional online-meeting join details: conference id, join URL, dial-in phones and
 * numbers.
 */
package app.calendar.model

data class OnlineMeetingInfoDM(
        val conferenceId: String?,
        val joinUrl: String?,
        val phones: List<PhoneDM>?,
        val quickDial: String?,
        val tollFreeNumbers: List<String>?,
        val tollNumber: String?)
