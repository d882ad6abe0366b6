package com.jalvidor.onlinemeeting.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import com.jalvidor.calendar.CalendarEventModel
import meeting.ui.EventDetailsProvider
import meeting.ui.MeetingView

/**
 * The base of one provider's online-meeting rows in the event editor (Teams, Zoom): the row with
 * its switch, shown when the provider is available for the event; the meeting's text with a
 * "show more" button and a loading bar while the meeting is created. A change of the switch goes
 * to [onMeetingToggled] (the editor creates or drops the meeting) and tells the section to update
 * its visibility. Subclasses find their views in initialize, after this one.
 */
abstract class OnlineMeetingView(protected val childViewListener: ChildViewListener) : MeetingView {

    /** The section holding the views: told when a view's visibility may have changed. */
    interface ChildViewListener {
        fun updateVisibility()
    }

    protected lateinit var activity: FragmentActivity
    protected lateinit var eventDetailsProvider: EventDetailsProvider

    // Set while the switch is changed from here (binding, restoring), so no toggle is reported.
    private var updatingSwitch = false

    protected var meetingSwitch: SwitchMaterial? = null
        set(value) {
            field = value
            value?.setOnCheckedChangeListener { _, checked ->
                if (!updatingSwitch) {
                    onSwitchChanged(checked)
                }
            }
        }

    protected var meetingDescription: TextView? = null

    protected var showMoreButton: View? = null
        set(value) {
            field = value
            value?.setOnClickListener {
                // Shows the meeting's whole text.
                meetingDescription?.maxLines = Int.MAX_VALUE
                it.visibility = View.GONE
            }
        }

    protected var loadingBar: View? = null
    protected var meetingInfoRow: View? = null
    protected var meetingRow: View? = null

    private var available = false
    private var loading = false
    private var pendingChanges = false

    /** The created meeting's text, null without a meeting. */
    var meetingText: String? = null
        private set

    abstract fun getKeyPrefix(): String

    abstract fun getMeetingType(): Int

    abstract fun onMeetingToggled()

    abstract fun getTitle(): String

    abstract fun getProviderFlag(): Int

    abstract fun isAvailable(model: CalendarEventModel): Boolean

    abstract fun getDialogTag(): String

    override fun initialize(activity: FragmentActivity, parentView: View, eventDetailsProvider: EventDetailsProvider) {
        this.activity = activity
        this.eventDetailsProvider = eventDetailsProvider
    }

    fun isChecked(): Boolean = meetingSwitch?.isChecked == true

    private fun onSwitchChanged(checked: Boolean) {
        pendingChanges = true
        if (!checked) {
            meetingText = null
            loading = false
        }
        updateViews()
        onMeetingToggled()
        childViewListener.updateVisibility()
    }

    /** The editor started creating the meeting. */
    fun onMeetingCreationStarted() {
        loading = true
        updateViews()
    }

    /** The editor created the meeting: its text is shown. */
    fun onMeetingCreated(text: String) {
        loading = false
        meetingText = text
        updateViews()
    }

    /** The meeting could not be created: the switch goes back off. */
    fun onMeetingCreationFailed() {
        loading = false
        meetingText = null
        setSwitchChecked(false)
        updateViews()
    }

    private fun setSwitchChecked(checked: Boolean) {
        updatingSwitch = true
        meetingSwitch?.isChecked = checked
        updatingSwitch = false
    }

    private fun updateViews() {
        meetingRow?.visibility = if (available) View.VISIBLE else View.GONE
        loadingBar?.visibility = if (loading) View.VISIBLE else View.GONE
        val text = meetingText
        meetingInfoRow?.visibility = if (available && text != null) View.VISIBLE else View.GONE
        meetingDescription?.text = text ?: ""
    }

    override fun bindEvent(model: CalendarEventModel) {
        available = isAvailable(model)
        updateViews()
    }

    override fun isVisible(): Boolean = available

    override fun isLoading(): Boolean = loading

    override fun hasPendingChanges(): Boolean = pendingChanges

    override fun saveState(bundle: Bundle) {
        bundle.putBoolean(getKeyPrefix() + KEY_CHECKED, isChecked())
        bundle.putString(getKeyPrefix() + KEY_TEXT, meetingText)
        bundle.putBoolean(getKeyPrefix() + KEY_PENDING, pendingChanges)
    }

    override fun getSavedState(): Bundle = Bundle().also { saveState(it) }

    override fun restoreState(bundle: Bundle) {
        if (!bundle.containsKey(getKeyPrefix() + KEY_CHECKED)) {
            return
        }
        setSwitchChecked(bundle.getBoolean(getKeyPrefix() + KEY_CHECKED))
        meetingText = bundle.getString(getKeyPrefix() + KEY_TEXT)
        pendingChanges = bundle.getBoolean(getKeyPrefix() + KEY_PENDING)
        updateViews()
    }

    override fun reset() {
        loading = false
        pendingChanges = false
        meetingText = null
        setSwitchChecked(false)
        updateViews()
    }

    override fun getSummaryText(): String = meetingText ?: ""

    private companion object {
        const val KEY_CHECKED = "meeting_checked"
        const val KEY_TEXT = "meeting_text"
        const val KEY_PENDING = "meeting_pending"
    }
}
