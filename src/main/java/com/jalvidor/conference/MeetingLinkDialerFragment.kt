/*
 * Shows a list of meetings in a MeetingButtonsView under a toolbar whose back arrow dismisses the
 * fragment. The host context supplies the MeetingLinkDialerController in onAttachToContext, so
 * this must run before onCreateContentView hands the controller to the view. onCreateContentView
 * reads the meetings from the arguments, inflates and binds the layout, then configures the
 * buttons view and the toolbar. The binding it creates is released in onDestroyView.
 */
package com.jalvidor.conference

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.jalvidor.email.R
import com.jalvidor.ui.base.BaseFragment
import com.jalvidor.dialer.ControllableConferenceDialerInterface
import com.jalvidor.dialer.MeetingLinkDialerController

import common.ui.util.display.DisplayUtils

class MeetingLinkDialerFragment : BaseFragment() {

    @BindView(R.id.meeting_btn_view)
    lateinit var meetingButtonsView: MeetingButtonsView

    @VisibleForTesting
    lateinit var containerView: View

    @VisibleForTesting
    lateinit var meetings: List<Meeting>

    @BindView(R.id.tool_bar)
    lateinit var toolbar: Toolbar

    private lateinit var controller: MeetingLinkDialerController

    private lateinit var unbinder: Unbinder

    /**
     * Throws ClassCastException when the host context does not implement
     * ControllableConferenceDialerInterface, so the controller is always set once attach succeeds.
     */
    override fun onAttachToContext(context: Context?) {
        super.onAttachToContext(context)
        if (context is ControllableConferenceDialerInterface) {
            controller = context.meetingLinkDialerController
        } else {
            throw ClassCastException("Context must be an instance of ControllableConferenceDialerInterface")
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater,
                                     container: ViewGroup?,
                                     savedInstanceState: Bundle?): View? {
        val args = arguments
        // The later read of meetings needs this argument, because the lateinit field is assigned
        // nowhere else.
        if (args?.getSerializable("meeting_list") != null) {
            meetings = args.getSerializable("meeting_list") as List<Meeting>
        }
        containerView = inflater.inflate(R.layout.meeting_dialer_fragment, container, false)
        // Binding fills the @BindView fields, so it must come before any use of meetingButtonsView
        // or toolbar below.
        unbinder = ButterKnife.bind(this, containerView)
        meetingButtonsView.setExpanded(true)
        meetingButtonsView.meetings = meetings
        meetingButtonsView.setMeetingLinkDialerController(controller)
        // initialize runs last, after the expanded state, meetings and controller are all set on
        // the view.
        meetingButtonsView.initialize()

        toolbar.setTitle(R.string.online_meeting_dialog_title)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationContentDescription(getString(R.string.accessibility_back))
        toolbar.setNavigationOnClickListener { dismiss() }

        with (context) {
            // The elevation of 4 dp is converted to pixels only when a context is attached.
            if (this != null) {
                toolbar.elevation = DisplayUtils.dpToPx(this, 4)
            }
        }

        return containerView
    }

    override fun onDestroyView() {
        // Unbinding before super releases the bound view references as the view is torn down.
        unbinder.unbind()
        super.onDestroyView()
    }
}
