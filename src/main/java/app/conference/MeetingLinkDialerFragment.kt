/*
 * Shows a full-screen list of meeting buttons built from the meetings passed in the fragment
 * arguments. onAttachCompat must run before the view is created, because the controller handed to
 * the buttons view comes from the host context, which must implement
 * MeetingLinkDialerControllable. View creation reads the list under the "meeting_list" key,
 * configures the expanded buttons view and a back toolbar, and keeps a reference to the buttons
 * view until onDestroyView clears it.
 */
package app.conference

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.fragment.GatedFragment
import app.ui.binding.MeetingDialerBinding
import app.ui.util.dpToPx
import com.jalvidor.conference.Meeting
import com.jalvidor.conference.MeetingButtonsView
import com.jalvidor.email.R
import v.k1_2

class MeetingLinkDialerFragment : GatedFragment() {
    @k1_2
    var meetingButtons: MeetingButtonsView? = null
    private lateinit var controller: MeetingLinkDialerController

    private lateinit var meetings: List<Meeting>

    override fun onAttachCompat(context: Context?) {
        super.onAttachCompat(context)
        // Fails fast with a ClassCastException when the host does not provide a controller, before
        // controller is first read.
        if (context !is MeetingLinkDialerControllable) {
            throw ClassCastException("Context must be an instance of ControllableConferenceDialerInterface")
        }
        controller = context.meetingLinkDialerController
    }

    override fun onCreateViewCompat(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the arguments or the list are absent, meetings stays uninitialized and reading it in
        // setMeetings throws UninitializedPropertyAccessException.
        arguments?.let {
            if (it.getSerializable("meeting_list") != null) {
                meetings =
                    (it.getSerializable("meeting_list") as List<Meeting>)
            }
        }

        return MeetingDialerBinding.inflate(inflater, container, false).run {
            meetingButtons.apply {
                expanded = true
                setMeetings(this@MeetingLinkDialerFragment.meetings)
                setMeetingLinkDialerController(controller)
                refreshButtons()
            }.also {
                // Exposed after creation and cleared in onDestroyView, so the fragment holds no
                // view reference once its view is gone.
                this@MeetingLinkDialerFragment.meetingButtons = it
            }
            toolBar.apply {
                toolbar.setTitle(R.string.online_meeting_dialog_title)
                toolbar.setNavigationIcon(R.drawable.ic_back)
                toolbar.navigationContentDescription = getString(R.string.accessibility_back)
                toolbar.setNavigationOnClickListener {
                    dismiss()
                }
                // Elevation is 4 dp converted to pixels with the toolbar's context.
                toolbar.context?.let {
                    toolbar.elevation = it.dpToPx(4F)
                }
            }
            root
        }

    }

    override fun onDestroyView() {
        meetingButtons = null
        super.onDestroyView()
    }
}
