/*
 * Creates MeetingLinkDialerFragment instances with their meetings stored as a serializable
 * argument under ARG_MEETINGS, the key the fragment reads back. TYPE_DETAILS is the meeting type
 * for which the parser also extracts a details block.
 */
package app.conference

import android.os.Bundle
import com.jalvidor.conference.Meeting
import java.util.ArrayList

object MeetingLinkDialerFragmentFactory {
    const val TYPE_DETAILS = 4
    const val ARG_MEETINGS = "meeting_list"
    const val TAG = "MeetingLinkDialerFragment"

    fun newInstance(meetings: ArrayList<Meeting>): MeetingLinkDialerFragment {
        return MeetingLinkDialerFragment().apply {
            arguments = Bundle(1).apply {
                putSerializable(ARG_MEETINGS, meetings)
            }
        }
    }
}
