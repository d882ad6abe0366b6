package interactor

/**
 * The online-meeting details the event editor appends to an event's description
 * (RedesignedEditEventViewModel.appendOnlineMeetingDetails), and whether the editor offers them.
 */
interface OnlineMeetingsDetailsProvider {

    fun getMeetingDetails(): String

    fun clearMeetingDetails()

    fun isAvailable(): Boolean
}
