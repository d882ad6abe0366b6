package com.jalvidor.onlinemeeting.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import interactor.OnlineMeetingsDetailsProvider
import app.calendar.event.OnlineMeetingViewModel
import app.meeting.MeetingCreationFail
import app.meeting.MeetingCreationSuccess
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.event.redesignedevent.RedesignedEditEventViewModel
import com.jalvidor.common.calendar.EventRecurrence
import kotlinx.coroutines.launch
import meeting.OnlineMeetingController
import meeting.ui.EventDetailsProvider
import meeting.ui.OnlineMeetingDialogs
import java.util.TimeZone

/**
 * The redesigned editor's online meetings: the Teams and Zoom section ([OnlineMeetingSectionController])
 * set up on the editor's view, with the editor's view model as the event it reads. A switch turned
 * on creates the provider's meeting ([OnlineMeetingViewModel]); its text is shown and the view
 * model's online-meeting flag set; a failure turns the switch back off and says why. A save waits
 * while a meeting is being created. It also hands the view model the created meetings' details
 * ([OnlineMeetingsDetailsProvider]) that the save appends to the description.
 */
class OnlineMeetingViewController : OnlineMeetingController, EventDetailsProvider, EventDetailsProvider.Editor,
    OnlineMeetingsDetailsProvider {

    private val section = OnlineMeetingSectionController()
    private var activity: FragmentActivity? = null
    private var viewModel: RedesignedEditEventViewModel? = null
    private var dialogs: OnlineMeetingDialogs? = null
    // State handed to restoreState before the views were set up.
    private var pendingState: Bundle? = null
    // The created meetings' details (their HTML bodies) not yet handed to the description, by view key.
    private val createdMeetings = LinkedHashMap<String, String>()

    private val isSetUp: Boolean
        get() = viewModel != null

    override fun setUp(activity: FragmentActivity, view: View, viewModel: RedesignedEditEventViewModel) {
        this.activity = activity
        this.viewModel = viewModel
        this.dialogs = OnlineMeetingDialogs(activity)
        section.initialize(activity, view, this)
        section.bindEvent(viewModel.getEventModel())
        pendingState?.let {
            restoreViews(it)
            pendingState = null
        }
        section.updateVisibility()
    }

    override fun onCalendarChanged(model: CalendarEventModel) {
        if (!isSetUp) {
            return
        }
        section.bindEvent(model)
        section.updateVisibility()
    }

    override fun refresh() {
        val model = viewModel?.getEventModel() ?: return
        onCalendarChanged(model)
    }

    /** While a meeting is being created the save waits (and says so). */
    override fun isSaveInProgress(): Boolean {
        if (!isSetUp || !section.isLoading()) {
            return false
        }
        val loadingView = meetingViews().firstOrNull { it.isLoading() }
        dialogs?.showSaveWhileLoadingAlert(loadingView?.getTitle() ?: "")
        return true
    }

    override fun saveState(): Bundle {
        val state = if (isSetUp) section.getSavedState() else (pendingState ?: Bundle())
        // The created meetings not yet in the description go along, so a recreated editor still appends them.
        createdMeetings.forEach { (key, details) -> state.putString(KEY_CREATED_MEETING + key, details) }
        return state
    }

    override fun restoreState(state: Bundle) {
        state.keySet().filter { it.startsWith(KEY_CREATED_MEETING) }.forEach { key ->
            state.getString(key)?.let { createdMeetings[key.removePrefix(KEY_CREATED_MEETING)] = it }
        }
        if (isSetUp) {
            restoreViews(state)
            section.updateVisibility()
        } else {
            pendingState = state
        }
    }

    /** No runtime permission is asked for a meeting (the creators go through the app's accounts): no tag. */
    override fun getPermissionTag(): String = ""

    override fun shouldRequestPermission(): Boolean = false

    private fun restoreViews(state: Bundle) {
        meetingViews().forEach { it.restoreState(state) }
    }

    private fun meetingViews(): List<OnlineMeetingView> =
        listOf(section.teamsMeetingView, section.zoomMeetingView).filterIsInstance<OnlineMeetingView>()

    // EventDetailsProvider: the event as the editor holds it.

    override val startTime: Long
        get() = requireViewModel().startMillis

    override val endTime: Long
        get() = requireViewModel().endMillis

    override val eventInfo: CalendarEventModel
        get() = requireViewModel().getEventModel()

    override val recurrence: EventRecurrence
        get() = EventRecurrence().also { recurrence ->
            val rule = requireViewModel().eventRules.value
            if (!TextUtils.isEmpty(rule)) {
                recurrence.parse(rule)
            }
        }

    override val recurrenceType: Int
        get() = if (TextUtils.isEmpty(requireViewModel().eventRules.value)) 1 else recurrence.freq

    override val timezone: String
        get() = requireViewModel().timeZone.value?.id ?: TimeZone.getDefault().id

    override fun getEditor(): EventDetailsProvider.Editor = this

    // Editor: the switches.

    override fun isHtmlDescription(): Boolean = requireViewModel().getEventModel().isHtml()

    override fun onTeamsMeetingToggled() {
        onToggled(section.teamsMeetingView as? OnlineMeetingView)
    }

    override fun onZoomMeetingToggled() {
        onToggled(section.zoomMeetingView as? OnlineMeetingView)
    }

    private fun onToggled(view: OnlineMeetingView?) {
        val viewModel = requireViewModel()
        if (view != null && view.isChecked()) {
            createMeeting(view)
        } else if (view != null) {
            createdMeetings.remove(view.getKeyPrefix())
            viewModel.getEventModel().setOnlineMeetingCreated(view.getMeetingType(), false)
        }
        viewModel.setOnlineMeeting(meetingViews().any { it.isChecked() })
    }

    private fun createMeeting(view: OnlineMeetingView) {
        val activity = activity ?: return
        val dialogs = dialogs ?: return
        val subject = requireViewModel().title.value ?: ""
        val details = dialogs.buildMeetingEvent(view.getMeetingType(), this, subject)
        view.onMeetingCreationStarted()
        activity.lifecycleScope.launch {
            when (val result = OnlineMeetingViewModel().createMeeting(details)) {
                is MeetingCreationSuccess -> {
                    createdMeetings[view.getKeyPrefix()] = result.meetingDetails
                    requireViewModel().getEventModel().setOnlineMeetingCreated(view.getMeetingType(), true)
                    view.onMeetingCreated(dialogs.extractBodyText(result.meetingDetails))
                }
                is MeetingCreationFail -> {
                    view.onMeetingCreationFailed()
                    requireViewModel().setOnlineMeeting(meetingViews().any { it.isChecked() })
                    dialogs.showCreationFailedAlert(view.getTitle(), result.reason)
                }
            }
        }
    }

    // OnlineMeetingsDetailsProvider: what the save appends to the description.

    /**
     * The created meetings' details, one after the other: their HTML bodies for an HTML
     * description, else their plain text (as the switches show it).
     */
    override fun getMeetingDetails(): String {
        val dialogs = dialogs ?: return ""
        val html = viewModel?.getEventModel()?.isHtml() == true
        return createdMeetings.values.joinToString(if (html) "<br/>" else "\n\n") {
            if (html) it else dialogs.extractBodyText(it)
        }
    }

    override fun clearMeetingDetails() {
        createdMeetings.clear()
    }

    /** A meeting can be added to the event: one of the section's providers is available for it. */
    override fun isAvailable(): Boolean {
        val model = viewModel?.getEventModel() ?: return false
        return meetingViews().any { it.isAvailable(model) }
    }

    private companion object {
        const val KEY_CREATED_MEETING = "online_meeting_created_"
    }

    private fun requireViewModel(): RedesignedEditEventViewModel =
        viewModel ?: throw IllegalStateException("online meetings are not set up")
}
