package com.jalvidor.conference

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import com.jalvidor.email.R
import app.conference.MeetingLabels
import app.conference.MeetingLinkDialerController
import app.ui.binding.MeetingButtonViewBinding

/**
 * Wrapper class for the MeetingButtonsView layout.
 *
 * [onFinishInflate] handles the inflation of the layout,
 * [setMeetings] provides the [Meeting] objects and
 * [refreshButtons] adds a button for each of them.
 */
class MeetingButtonsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val inflater = LayoutInflater.from(getContext())

    @VisibleForTesting
    internal lateinit var container: ViewGroup

    @VisibleForTesting
    internal lateinit var showMoreButton: TextView

    @get:VisibleForTesting
    internal lateinit var meetings: List<Meeting>
        private set

    @get:VisibleForTesting
    var expanded = false

    private var meetingLinkDialerController: MeetingLinkDialerController? = null

    /**
     * Handle clicks on individual button rows by pulling the
     * Meeting object at the correct index and passing along
     * to the "dial in" logic.
     */
    private val rowClickListener = OnClickListener { view -> onRowClicked(view) }

    private fun onRowClicked(view: View?) {
        // The tag is the position in meetings set by addMeetingButton, so the list must not change
        // between refreshButtons and a click.
        val index = view?.tag as Int
        val meeting = meetings[index]
        // Without a controller the click is ignored.
        meetingLinkDialerController?.let { linkDialer ->
            linkDialer.onDialIn(context, meeting)
        }
    }

    /**
     * The show more button hands the request over to the dialer controller.
     */
    private fun onShowMoreClicked(view: MeetingButtonsView) {
        view.onShowMoreRequested()
    }

    /**
     * This only calls hideDialer and leaves expanded unchanged. It does nothing if no controller
     * has been set.
     */
    fun onShowMoreRequested() {
        meetingLinkDialerController?.hideDialer()
    }

    /**
     * Removes all previously populated buttons and adds a new button
     * for each [Meeting] in the provided list. If we're not showing
     * all of the options, only the first 3 options are displayed.
     */
    fun refreshButtons() {
        // setMeetings and onFinishInflate must have run first, otherwise the lateinit properties
        // throw.
        container.removeAllViews()

        // For example, 5 meetings collapsed give 3 buttons and a visible show-more button. When
        // expanded they give 5 buttons and no show-more button. 2 meetings give 2 buttons and no
        // show-more button in either state.
        val count = if (!expanded && meetings.size > 3) 3 else meetings.size
        for (i in 0 until count) {
            addMeetingButton(i, meetings[i])
        }
        val visibility = if (expanded || meetings.size <= 3) GONE else VISIBLE
        showMoreButton.visibility = visibility
    }

    /**
     * Inflate a new row of the meeting buttons layout and set it up
     * with the correct text, index value tag, and click listener
     */
    fun addMeetingButton(index: Int, meeting: Meeting) {
        // attachToRoot is false so the row gets the container's layout params, and it is added
        // explicitly below.
        val button = inflater.inflate(R.layout.meeting_button_row, container, false) as TextView
        button.text = MeetingLabels.getLabel(context, meeting.type)
        button.tag = index
        button.setOnClickListener(rowClickListener)
        container.addView(button)
    }

    /**
     * Inflates the layout and wires up the show more button.
     */
    public override fun onFinishInflate() {
        super.onFinishInflate()

        // This forces vertical stacking regardless of the XML attributes.
        orientation = VERTICAL

        // Called only when the view is inflated from XML. A view built in code never sets
        // container or showMoreButton.
        val binding = MeetingButtonViewBinding.inflate(inflater, this)
        with(binding) {
            container = meetingButtonContainer
            this@MeetingButtonsView.showMoreButton = showMoreButton
            this@MeetingButtonsView.showMoreButton.setOnClickListener { onShowMoreClicked(this@MeetingButtonsView) }
        }
    }

    fun setMeetingLinkDialerController(controller: MeetingLinkDialerController) {
        meetingLinkDialerController = controller
    }

    fun setMeetings(meetingList: List<Meeting>) {
        meetings = meetingList
    }
}
