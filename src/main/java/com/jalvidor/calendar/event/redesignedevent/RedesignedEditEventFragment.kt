/*
 * Drives the event create and edit screen. It binds RedesignedEditEventViewModel to the
 * data-binding views, turns the view model's LiveData into texts, colors, errors and dialogs, and
 * forwards user actions back to the view model. Pickers and dialogs report through listeners, and
 * child activities through onActivityResult. Those results are cached in onActivityResultOperation
 * and replayed once loadStatus is 0 or 1. Order matters: onCreateFragmentView creates both view
 * models and the bindings, then onFragmentViewCreated sets timeFormat, initializes and loads the
 * view model, and only then wires observers and click listeners. Picker state survives recreation
 * through onSaveInstanceState and is re-wired in onFragmentResume.
 */
package com.jalvidor.calendar.event.redesignedevent

import analytics2.CalendarEventAnalytics
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.ContentProviderResult
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.text.format.Time
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.animation.AlphaAnimation
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.loader.app.LoaderManager
import interactor.OnlineMeetingsDetailsProvider
import androidx.recyclerview.widget.RecyclerView
import base.RedesignedBaseEventFragment
import com.jalvidor.calendar.CalendarController
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.event.Attachment
import com.jalvidor.calendar.event.AttachmentEditView
import com.jalvidor.calendar.event.AttachmentsView
import com.jalvidor.calendar.event.ClearPartialEventsJobService
import com.jalvidor.calendar.event.EventColorPickerDialog
import com.jalvidor.calendar.event.EventSaveHelper
import com.jalvidor.calendar.event.redesignedevent.invitees.RequiredOptionalInviteesActivity
import com.jalvidor.calendar.event.redesignedevent.model.AllDayReminderEntry
import com.jalvidor.calendar.event.redesignedevent.model.AllDayReminderOption
import com.jalvidor.calendar.event.redesignedevent.model.CustomReminderTimeInterval
import com.jalvidor.calendar.event.redesignedevent.model.RedesignedReminderEntry
import com.jalvidor.calendar.event.redesignedevent.reminders.RemindersActivity
import com.jalvidor.calendar.recurrencepicker.RecurrencePickerDialog
import com.jalvidor.calendar.visualscheduler.Availability
import com.jalvidor.calendar.visualscheduler.VisualSchedulerActivity
import com.jalvidor.common.calendar.EventRecurrence
import com.jalvidor.common.ui.CheckedTextView
import com.jalvidor.common.utils.Utils
import com.jalvidor.email.R
import com.jalvidor.onlinemeeting.view.OnlineMeetingViewController
import com.jalvidor.unified.providers.Account
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import unnamed.KeyboardUtils
import common.SaveToastEvent
import app.ui.binding.RedesignedEditEventBinding
import app.ui.binding.RedesignedEditEventTableBinding
import com.jalvidor.common.ui.EditEventBottomSheet
import eventdialog.EventAlertDialog
import com.jalvidor.core.permissions.PermissionListener
import eventdialog.PermissionRegistry
import eventedit.AttachmentsEditFragment
import eventedit.LocationSuggestionAdapter
import app.calendar.edit.AccountPickerAdapter
import app.calendar.edit.PreviewDayFragment as AvailabilityPreviewFragment
import eventui.CalendarAttendeeUtils
import eventui.RefreshListener
import extensions.FragmentUtils
import androidx.core.content.IntentCompat
import extensions.collapse
import logging.LogUtils
import meeting.OnlineMeetingController
import permissions.CalendarPermissionHelper
import com.jalvidor.common.calendar.EventRecurrenceFormatter
import calendar.reminders.toRedesignedEntry as adjustedForAllDay
import calendar.reminders.createReminderView
import calendar.reminders.formatReminderEntry as getDisplayText
import app.calendar.ui.CalendarEvent2
import availability.VisualSchedulerViewModel
import com.jalvidor.injection.ObjectGraphController
import timeformat.TimeFormatHelper
import app.mvvm.EventObserver
import uiext.calculateWidthForTextView
import uiext.fadeVisibility
import uiext.formatString
import uiext.hide
import uiext.rotateExpandIcon
import uiext.show
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max

/**
 * Fragment for creating and editing one event. As a PermissionListener it is registered with
 * mCalendarEventModelListener between onFragmentStart and onStop. As a RefreshListener its refresh
 * only forwards to the online meeting controller.
 */
@Suppress("LargeClass", "TooManyFunctions", "DEPRECATION")
open class RedesignedEditEventFragment : RedesignedBaseEventFragment(), PermissionListener, RefreshListener {

    /**
     * Fragment tag of the external recipients confirmation dialog shown before saving.
     */
    private val dialogTag = "ExternalRecipientDialog"

    /**
     * Last raw selection from the date picker, or -1 when nothing has been picked. It is written
     * to and read back from the saved state under KEY_SELECTED_CALENDAR_MILLIS.
     */
    @VisibleForTesting
    var selectedCalendarMillis: Long = -1L

    /**
     * Records whether the most recently opened date or time picker belongs to the start of the
     * event. onFragmentResume needs it to route a restored picker's result to the right end, so it
     * is also saved in the instance state.
     */
    var isStartDateTimePickerOpened = true

    /**
     * This data object is used for modifications of the recurrence rule during screen
     * lifecycle
     */
    @VisibleForTesting
    val eventRecurrence: EventRecurrence = EventRecurrence()

    /** Stores the rule selected in the recurrence picker dialog */
    private var recurrenceListener: RecurrencePickerDialog.OnRecurrenceSetListener =
            RecurrencePickerDialog.OnRecurrenceSetListener { rrule -> viewModel.setRuleEvent(rrule) }

    /**
     * Date pattern chosen by the platform for the "E, MMM dd" skeleton in the default locale, so
     * field order follows the locale. updateDateTimes resets its time zone before every use.
     */
    @VisibleForTesting
    val dateFormat = SimpleDateFormat(
            DateFormat.getBestDateTimePattern(Locale.getDefault(), "E, MMM dd"), Locale.getDefault())

    /** max like width, this value is necessary for setting width of the dialogs that are popping up on the screen*/
    private var maxLikeWidth: Int = -1

    /** Listener used for actions of the bottom sheet to edit event */
    var editBottomSheetSlideListener: EditEventBottomSheet.EditTypeSelectedListener = object : EditEventBottomSheet.EditTypeSelectedListener {
        // The tree sheet's numbering stands: EDIT_THIS_ONLY is "this event only" for the VM's own reading.
        override fun onEditTypeSelected(position: Int) {
            // Any position other than EDIT_THIS_ONLY passes false.
            viewModel.applyModificationChoice(position == EditEventBottomSheet.EDIT_THIS_ONLY)
        }
    }

    /** Listener used for actions of the bottom sheet to edit event */
    @VisibleForTesting
    var editBottomSheetGestureListener: EditEventBottomSheet.CancelListener = object : EditEventBottomSheet.CancelListener {
        // Dismissing the sheet without a choice closes the whole editor.
        override fun onCancel() {
            activity?.finish()
        }
    }

    /**
     * Callback of the discard dialog. Positive finishes the activity and drops the unsaved
     * changes. Negative does nothing, so editing continues.
     */
    @VisibleForTesting
    val discardCallback = object : EventAlertDialog.Callback {
        override fun onNegativeClick() {}

        override fun onPositiveClick() {
            requireActivity().finish()
        }
    }

    /**
     * Controller of the online meeting section. The same object is cast to
     * OnlineMeetingsDetailsProvider when the view model is initialized. It also supplies the
     * permission tag, its saved state and the save-in-progress check that gates saveEvent.
     */
    @VisibleForTesting
    var onlineMeetingName: OnlineMeetingController = OnlineMeetingViewController()

    /**
     * Created on first use, so the helper is bound to this fragment instance.
     */
    val attachmentHelper by lazy { AttachmentHelper(this) }

    /**
     * Set in onCreateFragmentView and scoped to this fragment. TimeZonePickerFragment reaches it
     * by finding this fragment under TAG.
     */
    @VisibleForTesting
    lateinit var viewModel: RedesignedEditEventViewModel

    /**
     * Scoped to the activity rather than the fragment, so the same instance is shared with other
     * screens of that activity.
     */
    @VisibleForTesting
    lateinit var visualSchedulerViewModel: VisualSchedulerViewModel

    /**
     * Root binding inflated in onCreateFragmentView. It must exist before any toolbar, bottom bar
     * or inset code runs.
     */
    @VisibleForTesting
    lateinit var binding: RedesignedEditEventBinding

    /** Binding of the table view inside [binding] */
    @VisibleForTesting
    lateinit var bindingTable: RedesignedEditEventTableBinding

    /**
     * This boolean indicates if the user has already been prompted for the permission
     * in the invitees screen.
     */
    @VisibleForTesting
    var permissionPrompted = false

    /** this variable is used for showing the time format */
    @VisibleForTesting
    lateinit var timeFormat: SimpleDateFormat

    /**
     * When we return from some activity that was started for a result, the result is
     * cached here so it can be handled once the event has been loaded.
     */
    private var onActivityResultOperation: Pair<Int, Intent>? = null

    /** Edit Event Bottom Sheet Fragment */
    lateinit var editEventBottomSheet: EditEventBottomSheet

    /**
     * Registry that is notified when the calendar permission is needed
     */
    @VisibleForTesting
    var mCalendarEventModelListener: PermissionRegistry? = null

    private lateinit var reminderMethodValues: List<Int>

    private lateinit var reminderMethodLabels: List<String>

    /**
     * Argument keys, fragment and dialog tags, and request codes. handleActivityResultOperation
     * dispatches on these request codes, while the reminder screens use the literal codes 980, 981
     * and 982.
     */
    companion object {

        const val KEY_EVENT = "key_event"
        const val KEY_READ_ONLY = "key_read_only"
        const val KEY_REMINDERS_LIST = "key_reminders_list"
        const val KEY_EVENT_COLOR = "key_event_color"
        const val KEY_EVENT_COLOR_INITIALIZED = "key_event_color_initialized"
        const val KEY_INTENT = "key_intent"
        const val KEY_FILTER_ACCOUNT_NAME = "filter_account_name"
        const val KEY_MODIFY_DIALOG_ON_LAUNCH = "modify_dialog_on_launch"
        const val KEY_AVAILABILITY_MODE = "availability_mode"
        const val KEY_ATTENDEES_EMAIL_LIST = "attendees_email_list"
        const val DATE_PICKER_FRAGMENT_TAG = "DATE_PICKER_FRAGMENT_TAG"
        const val TIME_PICKER_FRAGMENT_TAG = "TIME_PICKER_FRAGMENT_TAG"
        const val RECURRENCE_PICKER_DIALOG_TAG = "recurrencePickerDialogFragment"
        const val EVENT_DISCARD_DIALOG_TAG = "EventDiscardDialog"
        const val KEY_IS_START_DATETIME_PICKER_OPENED = "KEY_IS_START_DATETIME_PICKER_OPENED"
        const val KEY_SELECTED_CALENDAR_MILLIS = "KEY_SELECTED_CALENDAR_MILLIS"
        const val KEY_RESTORED_CALENDAR_MODEL = "KEY_RESTORED_CALENDAR_MODEL"
        const val EVENT_INVALID_DIALOG_TAG = "EventInvalidDialog"
        const val EVENT_TIME_ERROR_DIALOG_TAG = "EventTimeErrorDialog"
        const val AVAILABILITY_UNSUPPORTED_DIALOG_TAG = "AvailabilityUnsupportedDialog"
        const val REQUEST_CODE_CALENDAR_PICKER = 42
        const val REQUEST_CODE_PICK_FILE = 1
        const val REQUEST_CODE_TAKE_PHOTO = 2
        const val REQUEST_CODE_INVITEES = 43
        const val REQUEST_CODE_DESCRIPTION = 44
        const val REQUEST_CODE_VISUAL_SCHEDULER = 45
        const val SHARED_ELEMENT_CONTAINER = "shared_element_container"
        const val TIME_ZONE_PICKER_DIALOG_TAG = "timeZonePickerDialogFragment"
        const val COLOR_PICKER_DIALOG_TAG = "ColorPickerDialog"
        // Flags passed to DateUtils.formatDateTime for the start and end date content
        // descriptions.
        const val DATE_FORMAT_FLAGS = 26

        /**
         * Returns the log tag
         */
        @JvmStatic
        val TAG: String = "RedesignedEditEventFragment"

        // Packs every launch parameter into the arguments bundle under the KEY_ constants. The
        // view model's initialize reads them through requireArguments, isReturnUpChain reads
        // KEY_INTENT, and setUpAvailability reads KEY_AVAILABILITY_MODE.
        @JvmStatic
        fun newInstance(
                event: CalendarController.EventInfo?, mReminderList: ArrayList<CalendarEventModel.ReminderEntry>?,
                eventColorInitialized: Boolean, eventColor: Int, readOnly: Boolean,
                callingIntent: Intent?, filterAccountName: String?, modifyDialogOnLaunch: Boolean,
                availabilityExtra: Int, attendeesEmailList: String?,
        ): RedesignedEditEventFragment {
            val fragmentToInitialize = RedesignedEditEventFragment()
            fragmentToInitialize.arguments = bundleOf(
                    KEY_EVENT to event,
                    KEY_REMINDERS_LIST to mReminderList,
                    KEY_EVENT_COLOR_INITIALIZED to eventColorInitialized,
                    KEY_EVENT_COLOR to eventColor,
                    KEY_READ_ONLY to readOnly,
                    KEY_INTENT to callingIntent,
                    KEY_FILTER_ACCOUNT_NAME to filterAccountName,
                    KEY_MODIFY_DIALOG_ON_LAUNCH to modifyDialogOnLaunch,
                    KEY_AVAILABILITY_MODE to availabilityExtra,
                    KEY_ATTENDEES_EMAIL_LIST to attendeesEmailList)
            return fragmentToInitialize
        }
    }

    @VisibleForTesting
    fun showSavingToast() {
        // A model without a uri has not been stored yet, so the toast says the event is being
        // created rather than saved.
        if (viewModel.getEventModel().uri == null) {
            Toast.makeText(requireActivity(), R.string.creating_event, Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(requireActivity(), R.string.saving_event, Toast.LENGTH_SHORT).show()
    }

    /**
     * Starts [RemindersActivity] with all the required information
     */
    @VisibleForTesting
    fun startRemindersActivity(requestCode: Int, reminderEntry: CalendarEventModel.ReminderEntry?) {
        // Despite its name, this value holds the allowed reminder methods from the view model.
        val reminderMinutes = viewModel.getAllowedReminderMethods()
        // A missing maxReminders counts as 1, so the multiple-reminders mode is requested only
        // when the view model reports more than one.
        val hasMultipleReminders = (viewModel.maxReminders.value ?: 1) > 1
        val hasAllDayReminders = viewModel.allDay.value ?: false
        // The caller's request code decides how handleReminderResult applies the answer: 980 adds,
        // 981 replaces all reminders, and 982 replaces the passed entry.
        startActivityForResult(
                RemindersActivity.createIntent(requireContext(),
                        viewModel.color.value?.color,
                        reminderMinutes, hasMultipleReminders, hasAllDayReminders, reminderEntry),
                requestCode)
    }

    @VisibleForTesting
    fun showReminders(reminders: List<CalendarEventModel.ReminderEntry?>) {
        val remindersLayout = bindingTable.remindersLayout.notificationsLayout
        // The tag combines the list's hash with the all-day flag, so the same reminders are
        // rebuilt when only all-day changes, since their views depend on it.
        val remindersTag = reminders.hashCode() + (viewModel.allDay.value == true).hashCode()
        // An unchanged tag means the rows already show this list, so removing and re-inflating
        // them is skipped.
        if (remindersLayout.tag == remindersTag) {
            return
        }

        remindersLayout.removeAllViews()

        reminders.forEach {
            // Null entries produce no row.
            if (it != null) {
                remindersLayout.addView(inflateReminderView(it, remindersLayout))
            }
        }

        remindersLayout.tag = remindersTag
    }

    @VisibleForTesting
    fun showNoCalendarsDialog() {
        // Returns without a dialog when the fragment is no longer attached.
        val context = this.context ?: return
        AlertDialog.Builder(context)
                .setTitle(R.string.no_syncable_calendars)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setMessage(R.string.no_calendars_found)
                .setPositiveButton(R.string.add_account) { _, _ ->
                    openAddAccountSettings()
                    // Every way out of this dialog, whether button or cancel, finishes the
                    // activity. Add account opens the system settings first.
                    activity?.finish()
                }
                .setNegativeButton(android.R.string.cancel) { _, _ -> activity?.finish() }
                .setOnCancelListener { activity?.finish() }
                .show()
    }

    fun handleBackPress() {
        // Same order as the registered back callback: an open account picker is closed first, and
        // only otherwise does the editor try to leave.
        if (viewModel.getIsAccountPickerOpen().value == true) {
            viewModel.toggleAccountPicker()
            return
        }
        discardOrFinish()
    }

    fun showEndDateError() {
        // A date error colors only the end date red and resets the end time to the normal color.
        bindingTable.eventEndDate.setTextColor(ContextCompat.getColor(requireContext(), R.color.redesigned_edit_event_text_error_color))
        bindingTable.eventEndTime.setTextColor(ContextCompat.getColor(requireContext(), R.color.redesigned_edit_event_text_primary_color))
        val view = bindingTable.eventEndError
        view.show()

        // HapticFeedbackConstants.REJECT exists only from Android R (API 30), so older devices get
        // no vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            view.performHapticFeedback(HapticFeedbackConstants.REJECT)
        }
    }

    fun clearEndError() {
        bindingTable.eventEndDate.setTextColor(ContextCompat.getColor(requireContext(), R.color.redesigned_edit_event_text_primary_color))
        bindingTable.eventEndTime.setTextColor(ContextCompat.getColor(requireContext(), R.color.redesigned_edit_event_text_primary_color))
        bindingTable.eventEndError.hide()
        // Child 0 of the flipper is the state used when no time error is shown.
        bindingTable.eventEndErrorFlipper.displayedChild = 0
    }

    fun showEndTimeError() {
        bindingTable.eventEndDate.setTextColor(ContextCompat.getColor(requireContext(), R.color.redesigned_edit_event_text_primary_color))
        // A time error colors only the end time red, the mirror of showEndDateError.
        bindingTable.eventEndTime.setTextColor(ContextCompat.getColor(requireContext(), R.color.redesigned_edit_event_text_error_color))
        val view = bindingTable.eventEndError
        view.show()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            view.performHapticFeedback(HapticFeedbackConstants.REJECT)
        }
        // Switches the error flipper to child 1 for the time error.
        bindingTable.eventEndErrorFlipper.displayedChild = 1
    }

    fun showOrUpdateAttachmentsEditDialog(initialAttachments: ArrayList<Attachment>? = null) {
        // With a list, a new edit fragment is shown under "AttEditFragTag", falling back to the
        // tagged one if newInstance returns null. Without a list, only an existing tagged fragment
        // is looked up, which is how onFragmentResume re-wires a restored dialog.
        val attachmentEditFragment = if (initialAttachments != null) {
            // The second argument is true when the event has a non-empty rrule, meaning the
            // attachments belong to a recurring event.
            AttachmentsEditFragment.newInstance(initialAttachments, !TextUtils.isEmpty(viewModel.getEventModel().rrule), viewModel.modification)?.also {
                it.show(childFragmentManager, "AttEditFragTag")
            } ?: childFragmentManager.findFragmentByTag("AttEditFragTag") as? AttachmentsEditFragment
        } else {
            childFragmentManager.findFragmentByTag("AttEditFragTag") as? AttachmentsEditFragment
        }

        // The listener is attached again on every call because a restored fragment loses its
        // lambda listener.
        attachmentEditFragment?.setOnAttachmentsChangedListener { modifiedAttachments ->
            viewModel.setAttachments(modifiedAttachments)
        }
    }

    @VisibleForTesting
    fun getAccessibilityInputMode(am: AccessibilityManager): Int {
        var accessibilityEnabled = 0
        // Returns 1 only when accessibility and touch exploration are both on, otherwise 0. In
        // MaterialDatePicker 1 is the text input mode and 0 the calendar mode, so screen reader
        // users get typed input.
        if (am.isEnabled && am.isTouchExplorationEnabled) {
            accessibilityEnabled = 1
        }
        return accessibilityEnabled
    }

    fun onAllDayClicked() {
        // The requested state is the inverse of the switch's current state; the switch itself is
        // not changed here.
        val isAllDay = !bindingTable.eventAllDaySwitch.isChecked
        // The view model decides whether the change needs a dialog. Only when no dialog applies is
        // the new value set directly.
        when (viewModel.getAllDayDialogType(isAllDay)) {
            AllDayDialogType.SINGLE_EVENT_IN_SERIES_CANT_CHANGE -> {
                showAllDayCantChangeDialog()
            }
            AllDayDialogType.LOTUS_ALL_DAY_CANT_HAVE_INVITEES -> {
                showRemoveAttendeesDialog(isAllDay)
            }
            else -> {
                viewModel.setAllDay(isAllDay, true)
            }
        }
    }

    fun updateReminders(reminderMode: Int, reminderEntries: List<CalendarEventModel.ReminderEntry?>) {
        // Mode 1 comes from maxReminders being 1 and uses the single-reminder row. Any other mode
        // uses the list of reminder rows.
        if (reminderMode == 1) {
            showSingleReminder(reminderEntries)
        } else showReminders(reminderEntries)
    }

    override fun refresh() {
        onlineMeetingName.refresh()
    }

    @VisibleForTesting
    fun updateRepeatText(rrule: String?) {
        val recurrenceString: String
        var newIsRecurring: Boolean

        // eventRecurrence has already been parsed from the same rule by the eventRules observer,
        // so the formatter describes the current rule.
        if (rrule != null && rrule.isNotEmpty()) {
            val tempString = EventRecurrenceFormatter.getRepeatString(requireActivity(), eventRecurrence, true)

            // A rule the formatter cannot describe shows the custom label and disables the repeat
            // row.
            if (tempString == null) {
                recurrenceString = resources.getString(R.string.custom)
                LogUtils.warn(TAG, "Can't generate display string for %s", rrule)
                newIsRecurring = false
            } else {
                recurrenceString = tempString
                // Even a describable rule keeps the row enabled only if the recurrence picker can
                // edit it.
                newIsRecurring = RecurrencePickerDialog.canHandleRecurrenceRule(eventRecurrence)
                if (!newIsRecurring) {
                    LogUtils.warn(TAG, "UI can't handle %s", rrule)
                }
            }
        } else {
            recurrenceString = resources.getString(R.string.does_not_repeat)
            // No rule shows "does not repeat" and keeps the row enabled so a rule can be added.
            newIsRecurring = true
        }

        bindingTable.eventRepeat.apply {
            text = recurrenceString
            contentDescription = recurrenceString
        }

        // An event with an originalSyncId always gets a disabled repeat row, whatever its rule.
        if (viewModel.getEventModel().originalSyncId != null) {
            newIsRecurring = false
        }

        ensureRecurrenceStartDate()

        // The row's enabled state is set only after the recurrence start date has been ensured.
        bindingTable.eventRepeat.isEnabled = newIsRecurring
    }

    fun showRecurrencePicker(startMillis: Long, endMillis: Long, timezone: String, model: CalendarEventModel, rRule: String) {
        val arguments = bundleOf(
                "bundle_event_start_time" to startMillis,
                "bundle_event_end_time" to endMillis,
                "bundle_event_time_zone" to timezone,
                "bundle_event_create" to (model.id == -1L),
                "bundle_event_rrule" to rRule)

        val fm = requireActivity().supportFragmentManager
        // Any dialog already shown under the tag is dismissed first, so only one recurrence picker
        // exists at a time.
        val previousDialog = fm.findFragmentByTag(RECURRENCE_PICKER_DIALOG_TAG) as RecurrencePickerDialog?
        previousDialog?.dismiss()

        val rpd = RecurrencePickerDialog()
        rpd.arguments = arguments
        // The picked rule goes to viewModel.setRuleEvent and comes back through the eventRules
        // observer.
        rpd.setOnRecurrenceSetListener(recurrenceListener)
        rpd.show(fm, RECURRENCE_PICKER_DIALOG_TAG)
    }

    fun showSingleReminder(value: List<CalendarEventModel.ReminderEntry?>) {
        // Expects a non-empty list; the reminders observer only calls with one, and an empty list
        // would throw here.
        val entry = value[0]

        if (entry != null) {
            bindingTable.remindersLayout.notificationText.apply {
                // allDay must already hold a value; the entry is converted for all-day display
                // before being formatted.
                val isAllDay = viewModel.allDay.value!!
                text = entry.adjustedForAllDay(isAllDay).getDisplayText(requireContext(), false)
            }

            bindingTable.remindersLayout.singleNotificationLayout.setOnClickListener {
                // Code 981 makes the returned reminder replace all reminders, which fits the
                // single-reminder mode.
                startRemindersActivity(981, entry)
            }
        }
    }

    fun restoreOnlineMeetingState(savedInstanceState: Bundle?) {
        // A fresh start has no saved state, so nothing is restored.
        savedInstanceState?.let {
            onlineMeetingName.restoreState(it)
        }
    }

    /**
     * Saves the event and handles the result of the operation.
     */
    @VisibleForTesting
    fun saveEvent() {
        // While the online meeting controller is still saving, tapping save does nothing.
        if (!onlineMeetingName.isSaveInProgress()) {
            // A null listener means this fragment finishes the save itself. Otherwise the listener
            // finishes the activity once the save completes.
            val saveCompleteListener = getSaveCompleteListener()
            viewModel.saveEvent(saveCompleteListener).observe(this) { result: Int? ->
                when (result) {
                    // Codes 5 and 6 are the end time and end date errors that updateTimeError also
                    // shows inline.
                    5, 6 -> showTimeErrorDialog(result!!)
                    1 -> showMissingTitleDialog()
                    // Code 4 opens a dialog whose confirmation resets availability to 0 and calls
                    // saveEvent again.
                    4 -> showUnsupportedAvailabilityDialog()
                    // On code 0 with no listener, the fragment shows the toast, broadcasts the
                    // changed time range, logs analytics and finishes.
                    0 -> if (saveCompleteListener == null) {
                        showSavingToast()
                        CalendarController.getInstance(activity)
                                .sendEventsChanged(null, viewModel.startMillis, viewModel.endMillis, 0)
                        trackSave()
                        activity?.finish()
                    }
                    else -> if (saveCompleteListener == null) {
                        activity?.finish()
                    }
                }
            }
        }
    }

    @VisibleForTesting
    fun showTimeZonePicker() {
        val startMillis = viewModel.startMillis

        // Without a view model time zone, the zone from CalendarUtils is used.
        val timeZone = viewModel.timeZone.value?.id
                ?: TimeZone.getTimeZone(CalendarUtils.getTimeZoneId(context, null)).id

        // The picker reads the start time and zone id, and the start time lets the time zone text
        // reflect the offset at that moment.
        val extras = Bundle(2)
        extras.putLong("bundle_event_start_time", startMillis)
        extras.putString("bundle_event_time_zone", timeZone)
        val fragment = TimeZonePickerFragment()
        fragment.arguments = extras
        // Shown through the activity's fragment manager. TimeZonePickerFragment then searches that
        // manager for this fragment under TAG to reach the view model.
        activity?.supportFragmentManager?.let { fm ->
            fragment.show(fm, TIME_ZONE_PICKER_DIALOG_TAG)
        }
    }

    @VisibleForTesting
    fun openAvailabilityList(attendeesAvailability: Map<CalendarEventModel.Attendee, Availability>?, eventColor: Int?, displayName: String?, email: String?) {
        // The list screen needs a HashMap, so any other Map type reaches it as null.
        @Suppress("UNCHECKED_CAST")
        startActivity(AvailabilityListActivity.newIntent(requireContext(),
                attendeesAvailability as? HashMap<CalendarEventModel.Attendee, Availability>, eventColor, displayName, email))
    }

    @VisibleForTesting
    fun getReminderMinutesIndex(minutes: Int): Int {
        // Returns -1 when the minute value is not in the reminder_minutes_values array.
        return resources.getIntArray(R.array.reminder_minutes_values).indexOf(minutes)
    }

    fun setUpAccessibility() {
        with(bindingTable) {
            // The calendar name gets its own delegate, which also announces when the calendar
            // cannot be edited.
            eventCalendarName.setCalendarAccessibilityDelegate()
            // Every other row is announced by screen readers as a button.
            eventInviteesList.setButtonAccessibilityDelegate()
            eventNoInviteesLabel.setButtonAccessibilityDelegate()
            visualSchedulerPreview.setButtonAccessibilityDelegate()
            availability.setButtonAccessibilityDelegate()
            eventStartDate.setButtonAccessibilityDelegate()
            eventEndDate.setButtonAccessibilityDelegate()
            eventStartTime.setButtonAccessibilityDelegate()
            eventEndTime.setButtonAccessibilityDelegate()
            eventTimezone.setButtonAccessibilityDelegate()
            eventRepeat.setButtonAccessibilityDelegate()
            eventDescription.setButtonAccessibilityDelegate()
            eventAttachmentAdd.setButtonAccessibilityDelegate()
            remindersLayout.addText.setButtonAccessibilityDelegate()
            remindersLayout.removeButton.setButtonAccessibilityDelegate()
            eventShowMeAs.setButtonAccessibilityDelegate()
            eventDefaultColorRow.setButtonAccessibilityDelegate()
            eventEndError.setButtonAccessibilityDelegate()
        }
    }

    /**
     * Shows the date selection dialog window
     *
     * @param isStartDate if we are dealing with start date
     */
    @VisibleForTesting
    fun showDatePicker(isStartDate: Boolean, viewedCalendar: Calendar?) {
        // Recorded first so a picker restored after recreation routes its result to the same end.
        markStartPickerOpened(isStartDate)
        val calendar = viewedCalendar ?: Calendar.getInstance()
        val accessibilityManager = context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        val accessibilityEnabled = getAccessibilityInputMode(accessibilityManager)
        // The selection is shifted by the zone offset because the picker reads the value as UTC.
        // For example, 01:00 on day D at UTC+2 is 23:00 UTC on the day before. Adding the 2-hour
        // offset gives 01:00 UTC on day D, so the picker highlights day D.
        val datePicker = MaterialDatePicker.Builder.datePicker()
                .setTheme(R.style.DatePickerDialogTheme)
                .setSelection(calendar.timeInMillis + calendar.timeZone.getOffset(calendar.timeInMillis))
                .setInputMode(accessibilityEnabled)
                .build()
        // The picked day is merged with that end's current time of day before the view model sees
        // it.
        val positiveCallback: (Long) -> Unit = { selection ->
            selectedCalendarMillis = selection
            updateTime(isStartDate, combineDateWithTime(isStartDate, selection))
        }
        datePicker.addOnPositiveButtonClickListener(positiveCallback)
        datePicker.show(requireActivity().supportFragmentManager, DATE_PICKER_FRAGMENT_TAG)
    }

    @VisibleForTesting
    fun getReminderMinutes(index: Int): Int {
        // Throws if the index is outside the reminder_minutes_values array.
        return resources.getIntArray(R.array.reminder_minutes_values)[index]
    }

    fun applyDialogWidth(dialog: AlertDialog?) {
        // Phones keep the dialog's default width. Tablets get maxLikeWidth, which stays -1
        // (MATCH_PARENT for window layout params) if initDialogWidth never set it.
        if (CalendarUtils.isTablet(requireContext()) && dialog != null) {
            val window = dialog.window
            if (window != null) {
                val lp = window.attributes
                lp.width = maxLikeWidth
                dialog.window!!.attributes = lp
            }
        }
    }

    /**
     * Returns a [View] for a reminder item.
     *
     * @param reminder the stored [CalendarEventModel.ReminderEntry] information.
     * @return a view for the reminder UI.
     */
    @VisibleForTesting
    fun inflateReminderView(reminder: CalendarEventModel.ReminderEntry, parent: ViewGroup): View {
        // allDay must already be set, because the reminder view is built differently for all-day
        // events.
        val isAllDay = viewModel.allDay.value!!
        val view = reminder.createReminderView(parent, isAllDay, true)

        // Click listener for the remove reminder icon
        view.findViewById<View>(R.id.removeReminderButton).setOnClickListener { clickedView ->
            (clickedView.tag as? CalendarEventModel.ReminderEntry)?.let {
                // The entry to remove is read from the clicked button's tag. A tag that is not a
                // ReminderEntry removes nothing.
                viewModel.removeReminder(it)
            }
        }

        // Click listener for the reminder section
        view.findViewById<View>(R.id.reminderContainer).setOnClickListener {
            // Code 982 makes the result replace this exact reminder.
            startRemindersActivity(982, reminder)
        }

        return view
    }

    @VisibleForTesting
    fun showTimePicker(isStartTime: Boolean, calendar: Calendar) {
        markStartPickerOpened(isStartTime)
        // Hour and minute are read in the passed calendar's own zone. onTimeClicked passes a UTC
        // calendar holding the event's local hour and minute, so the picker opens on the event's
        // clock time.
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        // TimeFormatHelper picks the 12- or 24-hour clock from the context.
        val picker = MaterialTimePicker.Builder()
                .setTimeFormat(TimeFormatHelper.getPickerTimeFormat(context))
                .setHour(hour)
                .setMinute(minute)
                .build()
        picker.addOnPositiveButtonClickListener {
            onTimePicked(picker, isStartTime)
        }

        picker.show(requireActivity().supportFragmentManager, TIME_PICKER_FRAGMENT_TAG)
    }

    fun View.setButtonAccessibilityDelegate() {
        // Makes screen readers announce the view as a Button whatever its real class.
        ViewCompat.setAccessibilityDelegate(this, ButtonAccessibilityDelegate())
    }

    /**
     * Determines which implementation of the event save complete callback will be used.
     *
     * @return the instance of the event save complete callback to be used.
     */
    @VisibleForTesting
    fun getSaveCompleteListener(): EventSaveHelper.SaveCompleteListener? {
        // Return-up-chain launches take precedence over the feature flag. With neither, null
        // leaves saveEvent to finish the activity itself.
        if (isReturnUpChain()) {
            return ReturnResultSaveListener()
        }
        if (ObjectGraphController.getObjectGraph().getFeatureFlags().isEnabled("use_content_resolver_facade_deprecated")) {
            return FinishActivitySaveListener()
        }
        return null
    }

    @VisibleForTesting
    fun View.setCalendarAccessibilityDelegate() {
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // An editable calendar is announced as a button only while loadStatus is 0, the
                // create state in updateToolbarTitle.
                if ((viewModel.calendarState.value?.isEditable == true)) {
                    val eventMode = viewModel.loadStatus.value

                    if (eventMode != null && eventMode == 0) {
                        info.className = Button::class.java.name
                        return
                    }
                }

                // A calendar that is not editable appends the disabled label to whatever
                // description is already set.
                if (!(viewModel.calendarState.value?.isEditable == true)) {
                    // a calendar that can't be changed is announced as disabled
                    info.contentDescription = "${info.contentDescription} , ${host.context.getString(R.string.disabled)}"
                }
            }
        })
    }

    /**
     * Launches the visual scheduler activity
     */
    @VisibleForTesting
    fun openVisualScheduler() {
        val visualSchedulerActivityIntent = createVisualSchedulerIntent()
        // There is no intent without a selected account, so only a warning is logged.
        if (visualSchedulerActivityIntent == null) {
            LogUtils.warn(TAG, "Could not start VS activity, intent is null")
            return
        }

        // The preview view is the shared element, so the transition animates from it into the
        // scheduler.
        startActivityForResult(visualSchedulerActivityIntent, REQUEST_CODE_VISUAL_SCHEDULER,
                ActivityOptions.makeSceneTransitionAnimation(activity, bindingTable.visualSchedulerPreview,
                        SHARED_ELEMENT_CONTAINER).toBundle())
    }

    @VisibleForTesting
    fun setColorRowVisible(show: Boolean) {
        // Read-only events never show the color row, even when colors exist.
        bindingTable.eventDefaultColorRow.visibility = if (show && !viewModel.isReadOnly()) View.VISIBLE else View.GONE
    }

    fun trackSave() {
        // Only an event with a real id and a stored uri counts as edited; everything else is
        // logged as created.
        if (viewModel.getEventModel().id != -1L && viewModel.getEventModel().uri != null) {
            CalendarEventAnalytics().logEventEdited(viewModel.getEventModel(), viewModel.originalEventModel)
            return
        }

        CalendarEventAnalytics().logEventCreated(requireContext(), viewModel.getEventModel())
    }

    @VisibleForTesting
    fun updateColorRowVisibility(colors: IntArray?) {
        // A null or empty color array hides the row.
        setColorRowVisible(colors != null && colors.isNotEmpty())
    }

    @VisibleForTesting
    fun updateAvailabilityStatus(availabilityValue: Int) {
        // A count of 0 shows the free label. Any other count is formatted into the busy label, for
        // example 3 gives the busy text for three attendees.
        if (availabilityValue == 0) {
            bindingTable.availability.text = getString(R.string.fragment_invitees_view_free_availability)
            bindingTable.availability.setTextColor(resources.getColor(R.color.visual_scheduler_invitees_free))
            bindingTable.availabilityIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_availability_free))
            return
        }
        bindingTable.availability.text = getString(R.string.fragment_invitees_view_busy_availability, availabilityValue)
        bindingTable.availability.setTextColor(resources.getColor(R.color.visual_scheduler_invitees_busy))
        bindingTable.availabilityIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_availability_busy))
    }

    @VisibleForTesting
    fun updateDateTimeContentDescriptions(startTime: Calendar, endTime: Calendar) {
        // The date descriptions come from DateUtils, independent of the visible date pattern.
        val startDateString = DateUtils.formatDateTime(activity, startTime.timeInMillis, DATE_FORMAT_FLAGS)
        bindingTable.eventStartDate.contentDescription = String.format(getString(R.string.accessibility_pick_start_date), startDateString)

        val endDateString = DateUtils.formatDateTime(activity, endTime.timeInMillis, DATE_FORMAT_FLAGS)
        bindingTable.eventEndDate.contentDescription = String.format(getString(R.string.accessibility_pick_end_date), endDateString)

        // The time descriptions reuse the texts already on the views, so this must run after
        // updateDateTimes has set them.
        bindingTable.eventStartTime.contentDescription = String.format(getString(R.string.accessibility_pick_start_time), bindingTable.eventStartTime.text)
        bindingTable.eventEndTime.contentDescription = String.format(getString(R.string.accessibility_pick_end_time), bindingTable.eventEndTime.text)
    }

    fun refreshDateTimes() {
        // Nothing is redrawn until calendarTime has a value.
        viewModel.calendarTime.value?.let {
            updateDateTimes(it.start, it.end)
        }
    }

    /**
     * Updates the select date and time texts accordingly. Takes the start and end time and sets
     * the time zone of the formatters.
     */
    @VisibleForTesting
    fun updateDateTimes(startTime: Calendar, endTime: Calendar) {
        val timeZone = startTime.timeZone
        // Both formatters use the start's zone, also when formatting the end.
        dateFormat.timeZone = timeZone
        timeFormat.timeZone = timeZone

        bindingTable.eventStartDate.text = dateFormat.format(startTime.time)
        bindingTable.eventEndDate.text = dateFormat.format(endTime.time)

        // All-day events have no clock time, so the time fields show the year instead.
        if (viewModel.allDay.value == true) {
            bindingTable.eventStartTime.text = startTime.get(Calendar.YEAR).toString()
            bindingTable.eventEndTime.text = endTime.get(Calendar.YEAR).toString()
        } else {
            bindingTable.eventEndTime.text = timeFormat.format(endTime.time)
            bindingTable.eventStartTime.text = timeFormat.format(startTime.time)
        }

        updateDateTimeContentDescriptions(startTime, endTime)
    }

    fun applyEventColor(color: Int) {
        // Toolbar and status bar follow the event color. Light status bar appearance is turned off
        // so the icons stay readable on the colored bar.
        binding.customToolbar.root.setBackgroundColor(color)

        val statusBarColor = CalendarUtils.getStatusBarColor(color)
        Utils.applyStatusBarColor(requireActivity(), statusBarColor)

        WindowCompat.getInsetsController(requireActivity().window, binding.customToolbar.root).isAppearanceLightStatusBars = false
    }

    fun updateInviteesText(attendees: List<CalendarEventModel.Attendee>) {
        // An empty list returns early and leaves the previous text in place.
        if (attendees.isEmpty()) {
            return
        }

        // Sufficient accessibility support for displayed text are made in
        // CalendarAttendeeUtils.getAttendeesAsString, no need to add
        // more here.
        if (CalendarUtils.isTablet(requireContext())) {
            // On tablets two more table margins are subtracted from the available width, so the
            // attendee string is cut to fit a narrower column.
            bindingTable.eventInviteesList.text = CalendarAttendeeUtils.getAttendeesAsString(requireContext(),
                    calculateWidthForTextView(requireActivity(), listOf(
                            resources.getDimension(R.dimen.edit_event_screen_margin_start),
                            resources.getDimension(R.dimen.common_padding_16dp),
                            resources.getDimension(R.dimen.edit_event_table_horizontal_margin),
                            resources.getDimension(R.dimen.edit_event_table_horizontal_margin))),
                    attendees,
                    0)
        } else {
            bindingTable.eventInviteesList.text = CalendarAttendeeUtils.getAttendeesAsString(requireContext(),
                    calculateWidthForTextView(requireActivity(), listOf(
                            resources.getDimension(R.dimen.edit_event_screen_margin_start),
                            resources.getDimension(R.dimen.common_padding_16dp))),
                    attendees,
                    0)
        }

        // set content description of the text view
        bindingTable.eventInviteesList.contentDescription =
                resources.getString(R.string.edit_event_invitees_label) + " , " + bindingTable.eventInviteesList.text
    }

    /**
     * Navigates the user to Settings -> Account settings, so a new account can be added
     */
    @VisibleForTesting
    fun openAddAccountSettings() {
        val intent = Intent(Settings.ACTION_ADD_ACCOUNT)
        // Use the apps specific account types so it doesn't open other apps
        intent.putExtra(Settings.EXTRA_AUTHORITIES, arrayOf("com.jalvidor.calendar"))
        // NEW_TASK is needed because the settings screen is started in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity?.startActivity(intent)
    }

    @VisibleForTesting
    fun markStartPickerOpened(value: Boolean) {
        isStartDateTimePickerOpened = value
    }

    /**
     * Combines the date selected in the date picker with the currently selected time
     *
     * @param isStartTime if we are dealing with start time
     * @return [Long] returns the value of the time
     */
    @VisibleForTesting
    fun combineDateWithTime(isStartTime: Boolean, timeMillis: Long): Long {
        // The picker's selection stands for a UTC day, so it is read in UTC to get the picked
        // year, month and day.
        val utcDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        utcDate.timeInMillis = timeMillis

        // The event's current start or end, in the event's zone, keeps its hour and minute while
        // its date is replaced. For example, an end at 14:30 picked onto day D becomes 14:30 on
        // day D in that zone. The event's time zone and time sources must be set.
        val localDate = Calendar.getInstance(viewModel.timeZone.value!!)
        localDate.timeInMillis = (if (isStartTime) viewModel.startTimeSource else viewModel.endTimeSource).value!!
        localDate.set(Calendar.YEAR, utcDate.get(Calendar.YEAR))
        localDate.set(Calendar.MONTH, utcDate.get(Calendar.MONTH))
        localDate.set(Calendar.DAY_OF_MONTH, utcDate.get(Calendar.DAY_OF_MONTH))
        return localDate.timeInMillis
    }

    @VisibleForTesting
    fun onTimePicked(timePicker: MaterialTimePicker, isStartTime: Boolean) {
        // Hour and minute are applied in the event's zone on the end's current day. Seconds and
        // milliseconds are kept from the source value.
        val calendar = Calendar.getInstance(viewModel.timeZone.value!!)
        calendar.timeInMillis = (if (isStartTime) viewModel.startTimeSource else viewModel.endTimeSource).value!!
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.hour)
        calendar.set(Calendar.MINUTE, timePicker.minute)
        updateTime(isStartTime, calendar.timeInMillis)
    }

    /**
     * Adds the availability preview fragment if it is not added yet
     */
    @VisibleForTesting
    fun showAvailabilityPreview() {
        // The preview is added only once, found by its class's simple name as tag, so repeated
        // calls do not stack copies.
        if (childFragmentManager.findFragmentByTag(AvailabilityPreviewFragment::class.java.simpleName) as? AvailabilityPreviewFragment == null) {
            val fragment: Fragment = AvailabilityPreviewFragment::class.java.newInstance()
            FragmentUtils.addChildFragment(this, R.id.visual_scheduler_preview, fragment,
                    AvailabilityPreviewFragment::class.java.simpleName)
        }
    }

    @VisibleForTesting
    fun createVisualSchedulerIntent(): Intent? {
        // Without an account there is no scheduler intent.
        val account = viewModel.account.value ?: return null
        // A snapshot of title, times and zone is handed to the scheduler, so later edits here do
        // not reach it.
        val eventInfo = CalendarEvent2()

        eventInfo.title = viewModel.title.value
        eventInfo.startMillis = viewModel.startMillis
        eventInfo.endMillis = viewModel.endMillis
        eventInfo.timeZone = viewModel.timeZone.value?.id

        return VisualSchedulerActivity.createIntent(requireActivity(), Pair(account.getEmailAddress(), account.uri.toString()),
                account.getColor(), eventInfo, viewModel.attendees.value,
                viewModel.color.value?.color, viewModel.account.value,
                viewModel.originalEventModel)
    }

    fun setUpLocationField() {
        val adapter = LocationSuggestionAdapter(context)
        bindingTable.eventLocation.setAdapter(adapter)
        // IME "done" closes the suggestion drop-down.
        bindingTable.eventLocation.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                bindingTable.eventLocation.dismissDropDown()
            }
            // Returning false lets the default editor action run as well.
            false
        }
    }

    @VisibleForTesting
    fun updateTime(isStartTime: Boolean, timeMillis: Long) {
        if (isStartTime) {
            // A start change is handed to the view model alone.
            viewModel.setStartTime(timeMillis)
            return
        }
        viewModel.setEndTime(timeMillis)
        // An explicit end change also turns keep-duration off in the view model.
        viewModel.setKeepDuration(false)
    }

    fun applyDialogPadding(dialog: AlertDialog?): AlertDialog? {
        if (dialog != null) {
            // Top padding is kept, while the sides and bottom take the dialog dimensions. The same
            // dialog, or null, is returned so the call can wrap a builder.
            val view = dialog.listView
            val bottomPadding = requireContext().resources.getDimensionPixelSize(R.dimen.dialog_bottom_padding)
            val sidePadding = requireContext().resources.getDimensionPixelSize(R.dimen.dialog_side_padding)
            view.setPadding(sidePadding, view.paddingTop, sidePadding, bottomPadding)
        }
        return dialog
    }

    fun ensureRecurrenceStartDate() {
        val startMillis = viewModel.startMillis
        val time = Time()
        time.set(startMillis)
        // Only an empty start date is filled in; later start changes do not move an existing one.
        if (eventRecurrence.startDate == null) {
            eventRecurrence.startDate = time
        }
    }

    fun animateAccountPickerOverlay() {
        val overlay = binding.accountPickerShadow
        // Fades the shadow in over 250 ms when the account picker opens.
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 250L
        overlay.startAnimation(animation)
    }

    fun focusFirstAccount(recyclerView: RecyclerView) {
        // Moves accessibility focus to the first account row, if one exists.
        recyclerView.getChildAt(0)?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    fun handleActivityResultOperation() {
        // Plays back a cached activity result. It is called from onActivityResult once loaded, or
        // from the loadStatus observer when loading finishes.
        val operation = onActivityResultOperation
        if (operation != null) {
            val data = operation.second
            when (val requestCode = operation.first) {
                REQUEST_CODE_PICK_FILE -> attachmentHelper.handleClipData(data)
                REQUEST_CODE_TAKE_PHOTO -> attachmentHelper.handleActivityResult(data)
                REQUEST_CODE_CALENDAR_PICKER -> {
                    // The chosen calendar arrives as a Parcelable keyed by the CalendarPicker
                    // class's simple name.
                    IntentCompat.getParcelableExtra(data, CalendarPicker::class.java.simpleName,
                            CalendarPicker::class.java)?.let {
                        viewModel.selectCalendar(it)
                    }
                }
                REQUEST_CODE_INVITEES -> handleInviteesResult(data)
                REQUEST_CODE_DESCRIPTION -> {
                    data.getStringExtra("key_description")?.let {
                        viewModel.setDescription(it)
                    }
                }
                REQUEST_CODE_VISUAL_SCHEDULER -> {
                    // Missing extras default to 0 for both start and end.
                    viewModel.setStartTime(data.getLongExtra("key_start_time", 0L))
                    viewModel.setEndTime(data.getLongExtra("key_end_time", 0L))
                }
                // The reminder codes share one handler that branches on the code again.
                980, 981, 982 -> handleReminderResult(data, requestCode)
                else -> return
            }
        }
        // Cleared so a later loadStatus emission does not replay the same result.
        onActivityResultOperation = null
    }

    fun observeCalendar() {
        // getContentIfNotHandled returns the content only once, so the dialog is not shown again
        // when the observer is re-delivered.
        viewModel.noCalendarsEvent.observe(this) { event ->
            if (event.getContentIfNotHandled() != null) {
                showNoCalendarsDialog()
            }
        }
        viewModel.calendarName.observe(this) { calendarName: String ->
            if (calendarName.isNotEmpty()) {
                bindingTable.eventCalendarName.text = calendarName
                val size = resources.getDimensionPixelSize(R.dimen.size_10dp)
                // A 10 dp dot tinted with the event color sits before the name. mutate keeps the
                // tint from changing other users of the same drawable.
                val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.calendar_item_color_bg)?.apply {
                    setBounds(0, 0, size, size)
                    mutate().setTint(viewModel.getEventModel().getEventColor())
                }
                bindingTable.eventCalendarName.setCompoundDrawables(drawable, null, null, null)
                // A calendar change is passed to the online meeting section and triggers a refresh
                // of the event color.
                onlineMeetingName.onCalendarChanged(viewModel.getEventModel())
                viewModel.refreshEventColor()
            }
        }
    }

    fun setUpOnlineMeeting(view: View?) {
        // Needs both the view and an attached activity; otherwise the section is not set up.
        if (view != null) {
            activity?.let {
                onlineMeetingName.setUp(it, view, viewModel)
            }
        }
    }

    @VisibleForTesting
    fun onTimeClicked(isStartTime: Boolean, timeMillis: Long) {
        val eventTimes = viewModel.calendarTime.value
        val calendar = if (isStartTime) eventTimes?.start else eventTimes?.end
        // Only timed events with loaded times open a picker. The UTC calendar keeps the tapped day
        // and copies the event's local hour and minute, which is what showTimePicker reads.
        if (viewModel.allDay.value == false && calendar != null) {
            val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            utcCalendar.timeInMillis = timeMillis
            utcCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY))
            utcCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
            showTimePicker(isStartTime, utcCalendar)
        }
    }

    @VisibleForTesting
    fun updateBottomActionBar(eventMode: Int, isOrganizer: Boolean, accessLevel: Int) {
        // Mode 1 is the edit state. A non-organizer with access below 500 gets no bar. An
        // organizer gets the cancel label. Others with enough access keep the default label.
        if (eventMode == 1) {
            if (!isOrganizer && accessLevel < 500) {
                binding.redesignedEditEventBottomBar.root.visibility = View.GONE
                return
            }
            if (isOrganizer) {
                binding.redesignedEditEventBottomBar.actionButton.text = getString(R.string.cancel_action_label)
            }
            binding.redesignedEditEventBottomBar.root.visibility = View.VISIBLE
            return
        }
        // The create state and any other mode hide the bar.
        binding.redesignedEditEventBottomBar.root.visibility = View.GONE
    }

    @VisibleForTesting
    fun observeViewModel() {
        // Most observers use the fragment as owner. The busy count uses viewLifecycleOwner.
        viewModel.attendees.observe(this) { attendees ->
            visualSchedulerViewModel.setAttendees(attendees)
            updateInviteesText(attendees)
        }

        viewModel.title.observe(this) { title ->
            if (bindingTable.eventTitle.isVisible) {
                visualSchedulerViewModel.updateTitle(title)
            }
        }

        viewModel.reminders.observe(this) {
            // The emitted value is ignored and reminders.value is read again. An empty list leaves
            // the current rows unchanged.
            val reminderMode = viewModel.maxReminders.value ?: 1
            viewModel.reminders.value?.takeIf { it.isNotEmpty() }?.let {
                updateReminders(reminderMode, it)
            }
        }

        viewModel.calendarTime.observe(this) { eventTimes ->
            visualSchedulerViewModel.setTimeRange(eventTimes.start.timeInMillis, eventTimes.end.timeInMillis)
            updateDateTimes(eventTimes.start, eventTimes.end)
        }

        viewModel.eventRules.observe(this) { rrule: String? ->
            if (rrule != null) {
                // Parsed before updateRepeatText, because the formatter reads eventRecurrence. A
                // null rule leaves the last parsed rule in place.
                eventRecurrence.parse(rrule)
            }
            updateRepeatText(rrule)
        }

        // Setup the attendee availability status text view
        visualSchedulerViewModel.getBusyCount().value?.let { busyCount ->
            updateAvailabilityStatus(busyCount)
        }

        visualSchedulerViewModel.getBusyCount().observe(viewLifecycleOwner) { busyCount ->
            updateAvailabilityStatus(busyCount)
        }

        // EventObserver delivers each conflict event once.
        visualSchedulerViewModel.getHasConflicts().observe(this, EventObserver { hasConflicts: Boolean ->
            if (hasConflicts) {
                viewModel.showConflicts()
            } else {
                viewModel.hideConflicts()
            }
        })

        // Values other than 4 index availabilityLabels and become availabilityIndex. The value 4
        // shows the working-elsewhere label and leaves the index as it was.
        viewModel.availability.observe(this) { availability: Int? ->
            if (availability == null || availability != 4) {
                val contentDescription = getString(R.string.accessibility_presence_label,
                        viewModel.availabilityLabels[availability!!])
                bindingTable.eventShowMeAs.text = viewModel.availabilityLabels[availability]
                bindingTable.eventShowMeAs.contentDescription = contentDescription
                viewModel.availabilityIndex = availability
            } else {
                LogUtils.error(TAG, "Unsupported value for availability: $availability")
                bindingTable.eventShowMeAs.text = getString(R.string.event_availability_working_elsewhere)
            }
        }

        viewModel.allDay.observe(this) {
            refreshDateTimes()
        }

        viewModel.timeZone.observe(this) { timeZone ->
            updateTimeZoneText(context, timeZone.id, viewModel.startMillis)
        }

        viewModel.account.observe(this) { account: Account? ->
            (binding.layoutAccountsList.accountPicker.adapter as? AccountPickerAdapter)?.setSelectedAccount(account!!)
            account?.getEmailAddress()?.let { email ->
                val subtitle = binding.customToolbar.toolbarSubtitleText
                subtitle.text = email
                subtitle.contentDescription = getString(R.string.accessibility_pick_account) + " , " + email
                subtitle.requestLayout()
            }
            // Each account change reloads attendee availability for that account.
            visualSchedulerViewModel.loadAvailability(requireContext(),
                    viewModel.account.value?.uri,
                    viewModel.account.value?.getEmailAddress(),
                    viewModel.account.value?.getColor(),
                    viewModel.attendees.value)
        }

        viewModel.getIsAccountPickerOpen().observe(this) { isOpen: Boolean ->
            if (binding.customToolbar.toolbarSubtitleIcon.isVisible) {
                binding.customToolbar.toolbarSubtitleIcon.rotateExpandIcon(isOpen)
                if (isOpen) {
                    animateAccountPickerOverlay()
                }
                binding.accountPickerLayout.fadeVisibility(isOpen)
                focusFirstAccount(binding.layoutAccountsList.accountPicker)
            }
        }

        viewModel.calendarsLive.observe(this) { calendars ->
            if (calendars.isNullOrEmpty()) {
                if (ContextCompat.checkSelfPermission(requireActivity(), CalendarPermissionHelper.getPermissionKey()) != PackageManager.PERMISSION_GRANTED) {
                    mCalendarEventModelListener?.requestPermission(CalendarPermissionHelper.getPermissionKey())
                } else {
                    showNoCalendarsDialog()
                }
            }
        }

        viewModel.showModifyDialog.observe(this) {
            showEditEventBottomSheet()
        }

        viewModel.accountsLive.observe(this) { accounts: List<Account>? ->
            if (accounts != null && accounts.size > 1) {
                binding.customToolbar.toolbarSubtitleIcon.visibility = View.VISIBLE
                binding.layoutAccountsList.accountPicker.adapter =
                        AccountPickerAdapter(accounts, viewModel.account.value) { account ->
                            viewModel.setAccount(account)
                            viewModel.toggleAccountPicker()
                        }
            }
        }

        viewModel.color.observe(this) { eventColors ->
            applyEventColor(eventColors.color)
        }

        // The validation state drives the inline end error through updateTimeError.
        viewModel.getTimeValidationState().observe(this) { state ->
            updateTimeError(state)
        }
    }

    fun createAllDayReminder(intent: Intent, reminderType: Int): CalendarEventModel.ReminderEntry? {
        // Returns null when the all-day option extra is missing.
        val option = intent.getSerializableExtra("all_day_reminder") as AllDayReminderOption?
        if (option != null) {
            return AllDayReminderEntry.create(option, reminderType)
        }
        return null
    }

    @VisibleForTesting
    fun setUpAccessibilityHeadings() {
        // Marks the date and time header as an accessibility heading so screen readers can jump to
        // it.
        ViewCompat.setAccessibilityHeading(bindingTable.eventDateTimeHeader, true)
    }

    fun showUnsupportedAvailabilityDialog() {
        EventAlertDialog.showConfirmDialog(requireActivity(),
                getString(R.string.dialog_unsupported_availability_title),
                getString(R.string.dialog_unsupported_availability_message),
                R.string.ok, com.ws1.wha.R.string.cancel, object : EventAlertDialog.Callback {
            override fun onNegativeClick() {}

            override fun onPositiveClick() {
                // Confirming resets both the index and the value to 0 before saving again.
                viewModel.availabilityIndex = 0
                viewModel.setAvailability(0)
                saveEvent()
            }
        }, AVAILABILITY_UNSUPPORTED_DIALOG_TAG)
    }

    @VisibleForTesting
    fun updateTimeError(state: Int) {
        // The state is stored in the error view's tag, so tapping it later opens the matching
        // dialog. States other than 0, 5 and 6 leave the views unchanged.
        bindingTable.eventEndError.tag = state
        when (state) {
            0 -> clearEndError()
            5 -> showEndTimeError()
            6 -> showEndDateError()
        }
    }

    @VisibleForTesting
    fun showDiscardDialog(discardCallback: EventAlertDialog.Callback) {
        EventAlertDialog.showConfirmDialog(requireActivity(),
                getString(R.string.discard_dialog_title),
                getString(if (viewModel.getEventModel().uri == null) R.string.discard_dialog_new_event_message
                else R.string.discard_dialog_existing_event_message),
                R.string.discard_dialog_positive_button_text,
                R.string.discard_dialog_negative_button_text, discardCallback, EVENT_DISCARD_DIALOG_TAG)
    }

    fun handleInviteesResult(intent: Intent) {
        val invitees = intent.getSerializableExtra("key_invitees_list")
        // Elements that are not Attendee objects are dropped. A missing or non-list extra changes
        // nothing.
        if (invitees is ArrayList<*>) {
            viewModel.setInvitees(invitees.filterIsInstance<CalendarEventModel.Attendee>().toMutableList())
        }
    }

    fun showTimeErrorDialog(state: Int) {
        // Only states 5 and 6 have a message; any other state shows no dialog.
        val message = when (state) {
            5 -> getString(R.string.edit_event_error_text_time)
            6 -> getString(R.string.edit_event_error_text_date)
            else -> return
        }
        EventAlertDialog.newErrorDialog(getString(R.string.edit_event_cannot_save_event), message)
                .show(parentFragmentManager, EVENT_TIME_ERROR_DIALOG_TAG)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    @VisibleForTesting
    fun updateTimeZoneText(context: Context?, timeZoneId: String, timeMillis: Long) {
        // Without a context the zone text is not updated.
        if (context != null) {
            val timeZoneText = com.android.timezonepicker.e_2(context).g(context, timeZoneId, timeMillis, false, false)
            bindingTable.eventTimezone.text = timeZoneText
        }
    }

    override fun onCreateFragmentView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // As the calendar screens get theirs (VisualSchedulerFragment: the activity's scheduler view model).
        viewModel = ViewModelProvider(this)[RedesignedEditEventViewModel::class.java]
        visualSchedulerViewModel = ViewModelProvider(requireActivity())[VisualSchedulerViewModel::class.java]
        // bindingTable is the table binding nested in this root binding.
        binding = DataBindingUtil.inflate(inflater, R.layout.redesigned_edit_event, group, false)
        bindingTable = binding.redesignedEditEventTable
        return binding.root
    }

    @VisibleForTesting
    fun showMissingTitleDialog() {
        // Skipped once the state is saved or the fragment is detached. Confirming moves focus to
        // the title field.
        if (!isStateSavedOrDetached()) {
            val dialog = EventAlertDialog.newErrorDialog(getString(R.string.event_name_missing_dialog_title),
                    getString(R.string.event_name_missing_dialog_message))
            dialog.setCallback(object : EventAlertDialog.Callback {
                override fun onNegativeClick() {}

                override fun onPositiveClick() {
                    focusTitle()
                }
            })
            dialog.show(parentFragmentManager, EVENT_INVALID_DIALOG_TAG)
        }
    }

    fun observeEventMode() {
        viewModel.loadStatus.observe(this) { eventMode: Int? ->
            if (eventMode == 1 || eventMode == 0) {
                handleActivityResultOperation()
                updateToolbarTitle(eventMode!!)
                updateBottomActionBar(eventMode, viewModel.getEventModel().isOrganizer,
                        viewModel.getEventModel().mCalendarAccessLevel)
                visualSchedulerViewModel.setOriginalEvent(viewModel.originalEventModel)
                ViewCompat.requestApplyInsets(binding.root)
            }
        }
    }

    fun getPermissionTag(): String {
        // The tag comes from the online meeting controller, which owns the permission request.
        return onlineMeetingName.getPermissionTag()
    }

    @VisibleForTesting
    fun showExternalRecipientsWarning() {
        // Confirming the warning runs the normal save.
        if (!isStateSavedOrDetached()) {
            val dialog = ConfirmDialogFragment.newInstance(
                    getString(R.string.external_recipients_warning_calendar_dialog_message),
                    getString(R.string.external_recipients_warning_calendar_dialog_title), true)
            dialog.setOnConfirmNonNull {
                saveEvent()
            }
            dialog.show(parentFragmentManager, dialogTag)
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Reopens a bottom sheet that onPause dismissed, then clears the flag so it is shown only
        // once.
        if (viewModel.shouldShowEditBottomSheet() && activity != null) {
            showEditEventBottomSheet()
            viewModel.setShowEditBottomSheetOnResume(false)
        }

        // Restore click listener of the time picker dialog.
        val timePickerDialog = requireActivity().supportFragmentManager.findFragmentByTag(TIME_PICKER_FRAGMENT_TAG) as? MaterialTimePicker
        timePickerDialog?.let { timePicker ->
            timePicker.addOnPositiveButtonClickListener {
                onTimePicked(timePicker, isStartDateTimePickerOpened)
            }
        }
        // Restore listener for date picker dialog.
        @Suppress("UNCHECKED_CAST")
        val datePickerDialog = requireActivity().supportFragmentManager.findFragmentByTag(DATE_PICKER_FRAGMENT_TAG) as? MaterialDatePicker<Long>
        datePickerDialog?.let { dateDialog ->
            val positiveCallback: (Long) -> Unit = { selection ->
                selectedCalendarMillis = selection
                updateTime(isStartDateTimePickerOpened, selection)
            }
            dateDialog.addOnPositiveButtonClickListener(positiveCallback)
        }
        // Restore listener of recurrence picker dialog.
        val recurrencePickerDialog = requireActivity().supportFragmentManager.findFragmentByTag(RECURRENCE_PICKER_DIALOG_TAG) as? RecurrencePickerDialog
        recurrencePickerDialog?.let {
            // The recurrence start date is ensured before the restored picker can deliver a rule.
            ensureRecurrenceStartDate()
            it.setOnRecurrenceSetListener(recurrenceListener)
        }

        // Re-wires a restored attachments edit dialog without creating one.
        showOrUpdateAttachmentsEditDialog()
    }

    /**
     * Checks if the launching intent has the returnUpChain extra set
     *
     * @return the value [true] if it is part of the chain, [false] otherwise.
     */
    @VisibleForTesting
    fun isReturnUpChain(): Boolean {
        // True only when the launch intent carries the returnUpChain extra. Without that intent
        // the result is false.
        arguments?.getParcelable<Intent>(KEY_INTENT)?.let {
            return it.getBooleanExtra("returnUpChain", false)
        }
        return false
    }

    override fun onFragmentStart() {
        super.onFragmentStart()
        // Registered here and unregistered in onStop, so permission callbacks arrive only while
        // started.
        mCalendarEventModelListener?.register(CalendarPermissionHelper.getPermissionKey(), this)
    }

    fun createReminder(intent: Intent, reminderType: Int): CalendarEventModel.ReminderEntry? {
        val reminderMinutes = intent.getIntExtra("reminder_minutes", -1)
        val customTime = intent.getIntExtra("custom_time", -1)
        val customTimeInterval = intent.getSerializableExtra("custom_time_interval") as CustomReminderTimeInterval?
        if (reminderMinutes != -1) {
            return CalendarEventModel.ReminderEntry.valueOf(reminderMinutes, reminderType)
        }
        if (customTime != -1 && customTimeInterval != null) {
            return RedesignedReminderEntry.create(customTime, customTimeInterval, reminderType)
        }
        return null
    }

    @VisibleForTesting
    fun showAllDayCantChangeDialog() {
        if (!isStateSavedOrDetached()) {
            // Informational dialog with an empty title, skipped after state is saved.
            EventAlertDialog.newInfoDialog(requireActivity(), "",
                    getString(R.string.all_day_switch_state_cannot_be_changed), R.string.ok)
                    .show(requireActivity().supportFragmentManager, "SINGLE_EVENT_IN_SERIES_CANT_CHANGE")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // The invitees screen's prompted flag is kept whatever the result code.
            if (requestCode == REQUEST_CODE_INVITEES && data.hasExtra("key_permission_prompted")) {
                permissionPrompted = data.getBooleanExtra("key_permission_prompted", false)
            }
            // Only RESULT_OK data is cached for handleActivityResultOperation.
            if (resultCode == Activity.RESULT_OK) {
                onActivityResultOperation = requestCode to data
                // the result is handled once the event is loaded
                if (viewModel.loadStatus.value != -1) {
                    handleActivityResultOperation()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // The sheet only exists after showEditEventBottomSheet has run, hence the isInitialized
        // check.
        if (::editEventBottomSheet.isInitialized && editEventBottomSheet.isVisible) {
            editEventBottomSheet.dismiss()
            // the bottom sheet was open, so it is shown again on resume
            viewModel.setShowEditBottomSheetOnResume(true)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (grantResults.isNotEmpty()) {
            // Only the first grant result is read. A denial goes through the back dispatcher, so
            // the account picker or discard flow runs. A grant reloads attendees.
            when (grantResults[0]) {
                PackageManager.PERMISSION_DENIED -> {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
                PackageManager.PERMISSION_GRANTED -> {
                    viewModel.loadAttendees()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The view model is told the state is saved before anything is written.
        viewModel.setStateSaved(true)
        outState.putBoolean(KEY_IS_START_DATETIME_PICKER_OPENED, isStartDateTimePickerOpened)
        outState.putLong(KEY_SELECTED_CALENDAR_MILLIS, selectedCalendarMillis)
        // The current model is stored with the load status, or -1, and handed back to loadData in
        // onFragmentViewCreated.
        outState.putSerializable(KEY_RESTORED_CALENDAR_MODEL,
                EventResult.Success(viewModel.loadStatus.value ?: -1,
                        CalendarEventModel(viewModel.getEventModel())))
        outState.putAll(onlineMeetingName.saveState())

        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        mCalendarEventModelListener?.unregister(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onFragmentViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner so the callback is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.getIsAccountPickerOpen().value == true) {
                    viewModel.toggleAccountPicker()
                    return
                }
                discardOrFinish()
            }
        })

        // timeFormat is set before the observers are registered, because updateDateTimes uses this
        // lateinit field.
        timeFormat = SimpleDateFormat(
                DateFormat.getBestDateTimePattern(Locale.getDefault(),
                        TimeFormatHelper.getTimeSkeleton(context)), Locale.getDefault())

        // Gives the table binding a lifecycle so its LiveData bindings update.
        bindingTable.lifecycleOwner = viewLifecycleOwner
        bindingTable.setEvent(viewModel)
        binding.customToolbar.menuItem.setImageResource(com.ws1.wha.R.drawable.ic_action_accept)
        // Any touch on the scroll view clears title focus. A drag also hides the keyboard when it
        // is showing. Returning false keeps normal scrolling.
        binding.editEventScrollView.setOnTouchListener { touchedView, event ->
            if (bindingTable.eventTitle.hasFocus()) {
                bindingTable.eventTitle.clearFocus()
            }
            if (event.action == MotionEvent.ACTION_MOVE) {
                // hide the keyboard while scrolling
                val insets = ViewCompat.getRootWindowInsets(touchedView.rootView)
                if (insets?.isVisible(WindowInsetsCompat.Type.ime()) == true) {
                    KeyboardUtils.hideKeyboard(requireActivity(), touchedView.windowToken)
                }
            }
            false
        }

        // Defaults to the start end when nothing was saved.
        isStartDateTimePickerOpened = savedInstanceState?.getBoolean(KEY_IS_START_DATETIME_PICKER_OPENED, true) ?: true

        // -1 when the key was never saved, the same as nothing picked.
        selectedCalendarMillis = if (savedInstanceState?.containsKey(KEY_SELECTED_CALENDAR_MILLIS) == true) {
            savedInstanceState.getLong(KEY_SELECTED_CALENDAR_MILLIS)
        } else {
            -1L
        }

        // A saved model is present only after recreation; otherwise null is passed to loadData.
        val restoredCalendarModel = savedInstanceState
                ?.getSerializable(KEY_RESTORED_CALENDAR_MODEL) as? EventResult.Success

        // The view model is set up once, from the launch arguments: its repositories, the event
        // the editor was opened with and the online meetings' details.
        if (!viewModel.isInitialized()) {
            viewModel.initialize(requireContext(), requireArguments(), LoaderManager.getInstance(this),
                    onlineMeetingName as OnlineMeetingsDetailsProvider)
        }
        // Loading runs on every view creation, with or without a restored model.
        viewModel.loadData(restoredCalendarModel)
        // Observers and listeners are wired after loading has started. LiveData still delivers the
        // latest value when each observer is added.
        initDialogWidth()
        observeAvailabilityPreview()
        observeViewModel()
        setUpClickListeners()
        setUpAccessibility()
        setUpAvailability()
        observeCalendar()
        setUpLocationField()
        setUpOnlineMeeting(view)
        restoreOnlineMeetingState(savedInstanceState)
        observeEventMode()
        setUpAccessibilityHeadings()

        // The account picker starts collapsed.
        binding.accountPickerLayout.collapse()

        // Top, left and right take the larger of system bars and display cutout; bottom uses
        // system bars only. A visible bottom bar takes the margins. Otherwise the scroll view
        // takes the bottom padding and the bar's margins are cleared. The insets are returned
        // unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val displayCutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            val top = max(systemBars.top, displayCutout.top)
            val left = max(systemBars.left, displayCutout.left)
            val right = max(systemBars.right, displayCutout.right)
            val bottom = systemBars.bottom
            binding.customToolbar.root.setPadding(left, top, right, 0)

            if (binding.redesignedEditEventBottomBar.root.isVisible) {
                binding.redesignedEditEventBottomBar.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    leftMargin = left
                    rightMargin = right
                    bottomMargin = bottom
                }
                binding.editEventScrollView.setPadding(left, 0, right, 0)
            } else {
                binding.editEventScrollView.setPadding(left, 0, right, bottom)
                binding.redesignedEditEventBottomBar.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    leftMargin = 0
                    topMargin = 0
                    rightMargin = 0
                    bottomMargin = 0
                }
            }
            insets
        }
    }

    @VisibleForTesting
    fun deleteEvent() {
        // Logged before the view model deletes.
        CalendarEventAnalytics().logDeleteEvent()
        viewModel.deleteEvent()
    }

    @VisibleForTesting
    fun showRemoveAttendeesDialog(switchToAllDay: Boolean) {
        if (!isStateSavedOrDetached()) {
            EventAlertDialog.showConfirmDialog(requireActivity(), getString(R.string.remove_attendees_confirmation_title),
                    getString(R.string.remove_attendees_confirmation_redesigned), R.string.proceed,
                    com.ws1.wha.R.string.cancel, object : EventAlertDialog.Callback {
                override fun onNegativeClick() {}

                override fun onPositiveClick() {
                    // Proceeding applies the all-day change that the view model flagged as
                    // incompatible with invitees.
                    viewModel.setAllDay(switchToAllDay, true)
                }
            }, "LOTUS_ALL_DAY_CANT_HAVE_INVITEES")
        }
    }

    fun shouldRequestPermission(): Boolean {
        // The decision belongs to the online meeting controller.
        return onlineMeetingName.shouldRequestPermission()
    }

    @VisibleForTesting
    fun focusTitle() {
        bindingTable.eventTitle.requestFocus()
    }

    @VisibleForTesting
    fun showAvailabilityDialog() {
        if (context != null) {
            // The adapter checks the current index. Choosing row n stores n as both the index and
            // the value passed to setAvailability.
            val presenceAdapter = CheckedTextViewAdapter(context, viewModel.availabilityLabels, viewModel.availabilityIndex)
            val presenceScheduleDialog = applyDialogPadding(
                    AlertDialog.Builder(requireContext())
                            .setTitle(R.string.presence_label)
                            .setAdapter(presenceAdapter) { _, which: Int ->
                                viewModel.availabilityIndex = which
                                viewModel.setAvailability(which)
                            }.create())

            // Padding and tablet width are applied before the dialog is shown.
            applyDialogWidth(presenceScheduleDialog)
            presenceScheduleDialog?.show()
        }
    }

    @VisibleForTesting
    fun createAttachmentCallback(): AttachmentsView.AttachmentCallback {
        return object : AttachmentsView.AttachmentCallback {
            override fun onAttachmentRemoveClicked(attachmentsView: AttachmentsView, attachment: Attachment, attachmentEditView: AttachmentEditView) {
                // Focus moves to the anchor so no text field keeps it while the list changes.
                bindingTable.focusAnchor.requestFocus()

                // Only attachments with a content uri are guarded. Under modification 1 they can
                // never be removed. On a recurring event they cannot be removed in upload states 2
                // and 3. All other attachments are removed directly.
                if (attachment.contentUri != null) {
                    if (viewModel.modification == 1) {
                        showDeleteAttachmentNotAllowedDialog()
                        return
                    }
                    if (!TextUtils.isEmpty(viewModel.getEventModel().rrule)) {
                        val uploadState = attachment.state
                        if (uploadState == 2 || uploadState == 3) {
                            showDeleteAttachmentNotAllowedDialog()
                            return
                        }
                    }
                }

                viewModel.removeAttachment(attachment)
            }

            override fun onAttachmentClicked(position: Int) {}

            override fun onEditAttachmentsClicked(attachmentList: ArrayList<Attachment>) {
                showOrUpdateAttachmentsEditDialog(attachmentList)
            }
        }
    }

    @VisibleForTesting
    fun isEditScreen(): Boolean {
        return true
    }

    fun handleReminderResult(intent: Intent, requestCode: Int) {
        // A missing reminder type defaults to 0. A null allDay yields no entry and the result is
        // dropped.
        val reminderType = intent.getIntExtra("reminder_type", 0)
        val reminderEntry = when (viewModel.allDay.value) {
            true -> createAllDayReminder(intent, reminderType)
            false -> createReminder(intent, reminderType)
            else -> null
        } ?: return

        when (requestCode) {
            // 981 replaces all reminders, and 982 replaces the entry passed back under
            // "reminder_item", doing nothing if it is missing. Any other code, in practice 980,
            // adds.
            981 -> viewModel.replaceAllReminders(reminderEntry)
            982 -> {
                (intent.getSerializableExtra("reminder_item") as CalendarEventModel.ReminderEntry?)?.also {
                    viewModel.replaceReminder(reminderEntry, it)
                }
            }
            else -> viewModel.addReminder(reminderEntry)
        }
    }

    fun showDeleteAttachmentNotAllowedDialog() {
        val builder = AlertDialog.Builder(requireContext())
        // Not cancelable, so only OK closes it.
        builder.setMessage(R.string.delete_existing_attachments_not_allowed)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { dialog, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        dialog.dismiss()
                    }
                }
        builder.show()
    }

    fun observeAvailabilityPreview() {
        // Only true adds the preview; false does not remove it.
        viewModel.getShowAvailabilityPreview().observe(this) { show: Boolean ->
            if (show) {
                showAvailabilityPreview()
            }
        }
    }

    @VisibleForTesting
    fun showColorPicker() {
        // Colors, keys and the current color are passed both to the factory and to the setters.
        val dialog = EventColorPickerDialog.newInstance(viewModel.getEventModel().getCalendarEventColors(),
                viewModel.getEventModel().getEventColorKeys(), viewModel.getEventModel().getEventColor(), false)
        dialog.setSelectedColor(viewModel.getEventModel().getEventColor())
        dialog.setColors(viewModel.getEventModel().getCalendarEventColors(), viewModel.getEventModel().getEventColorKeys())
        dialog.setOnColorSelectedListener { color ->
            viewModel.setColor(color)
        }

        // Shown through the activity's framework fragmentManager, not the support manager the
        // other pickers use.
        activity?.fragmentManager?.let { fm ->
            dialog.show(fm, COLOR_PICKER_DIALOG_TAG)
        }
    }

    /**
     * Initializes the maximum width of the dialogs shown on tablets, so they look similar
     * to the event creation screen's size.
     */
    fun initDialogWidth() {
        // Only tablets set the width; on phones it stays -1.
        if (CalendarUtils.isTablet(context)) {
            maxLikeWidth = requireContext().resources.getDimensionPixelSize(
                    R.dimen.event_info_dialog_width)
        }
    }

    /**
     * Updates the initial title text when creating and editing an event
     *
     * @param currentEventState The current state of the event
     */
    @VisibleForTesting
    fun updateToolbarTitle(currentEventState: Int) {
        // States other than 0 and 1 leave the title unchanged.
        when (currentEventState) {
            0 -> binding.customToolbar.toolbarTitle.setText(R.string.event_create)
            1 -> binding.customToolbar.toolbarTitle.setText(R.string.event_edit)
        }
    }

    @VisibleForTesting
    fun discardOrFinish() {
        // With nothing to discard the editor closes at once; otherwise the user is asked first.
        if (viewModel.canDiscard()) {
            activity?.finish()
            return
        }
        showDiscardDialog(discardCallback)
    }

    /**
     * Sets up the 'show me as' availability text and its content description
     */
    fun setUpAvailability() {
        val availabilityValues = viewModel.availabilityValues
        // The launch mode is looked up among availabilityValues; an absent key reads as 0. A value
        // not found gives index 0.
        val availabilityIndex = availabilityValues.indexOf(arguments?.getInt(KEY_AVAILABILITY_MODE))

        viewModel.availabilityIndex = if (availabilityIndex == -1) 0 else availabilityIndex
        bindingTable.eventShowMeAs.text = viewModel.availabilityLabels[viewModel.availabilityIndex]
        // Set the content description for the attendee availability text
        val contentDescription = getString(R.string.accessibility_presence_label,
                viewModel.availabilityLabels[viewModel.availabilityIndex])
        bindingTable.eventShowMeAs.contentDescription = contentDescription
    }

    @VisibleForTesting
    fun showEditEventBottomSheet() {
        // Built only when modification is 0, and at most once per fragment instance.
        if (viewModel.modification == 0 && !::editEventBottomSheet.isInitialized) {
            val bottomSheet = EditEventBottomSheet.create()
            // allInSeries is true when the event's recurrenceInstanceCount is 0.
            bottomSheet.allInSeries = viewModel.getEventModel().recurrenceInstanceCount == 0L
            // (the tree's sheet is the recurring-event sheet; the VM asks for it only for a non-empty rrule)
            bottomSheet.selectionListener = editBottomSheetSlideListener
            bottomSheet.cancelListener = editBottomSheetGestureListener
            editEventBottomSheet = bottomSheet

            // Insets are requested again before the sheet appears.
            ViewCompat.requestApplyInsets(binding.root)

            editEventBottomSheet.show(requireActivity().supportFragmentManager, editEventBottomSheet.tag)
        }
    }

    fun setUpClickListeners() {
        bindingTable.eventCalendarRow.setOnClickListener {
            // The calendar list and color go to the picker; the result comes back with
            // REQUEST_CODE_CALENDAR_PICKER.
            startActivityForResult(CalendarsPickerActivity.createIntent(requireContext(), viewModel.calendarPickersList,
                    viewModel.color.value?.color), REQUEST_CODE_CALENDAR_PICKER)
        }
        bindingTable.eventInviteesRow.setOnClickListener {
            // The feature flag chooses between the required/optional invitees screen and the plain
            // one. Both get a copy of the attendee list and permissionPrompted.
            val intent = if (ObjectGraphController.getObjectGraph().getFeatureFlags().isEnabled("add_required_and_optional_attendees")) {
                RequiredOptionalInviteesActivity.createIntent(requireContext(),
                        viewModel.attendees.value?.toList()?.let { ArrayList(it) } ?: ArrayList(),
                        viewModel.color.value?.color,
                        permissionPrompted,
                        viewModel.account.value?.getEmailAddress(),
                        viewModel.getEventModel().organizer)
            } else {
                InviteesActivity.newIntent(requireActivity(),
                        viewModel.account.value?.getEmailAddress(),
                        viewModel.getEventModel().organizer,
                        viewModel.attendees.value?.toList()?.let { ArrayList(it) },
                        viewModel.color.value?.color,
                        permissionPrompted)
            }
            startActivityForResult(intent, REQUEST_CODE_INVITEES)
        }
        bindingTable.eventDescriptionRow.setOnClickListener {
            // The description is read-only only for an existing event whose model marks it so.
            val descriptionReadOnly = viewModel.getEventModel().isExistingEvent() && viewModel.getEventModel().isDescriptionReadOnly()
            startActivityForResult(DescriptionActivity.createIntent(requireActivity(), viewModel.description.value,
                    viewModel.color.value?.color, descriptionReadOnly,
                    viewModel.getEventModel().accountName), REQUEST_CODE_DESCRIPTION)
        }
        bindingTable.eventStartDate.setOnClickListener {
            // A picker opens only if none is already shown under its tag, so a quick double tap
            // opens one dialog.
            if (requireActivity().supportFragmentManager.findFragmentByTag(DATE_PICKER_FRAGMENT_TAG) == null) {
                showDatePicker(true, viewModel.calendarTime.value?.start)
            }
        }
        bindingTable.eventEndDate.setOnClickListener {
            if (requireActivity().supportFragmentManager.findFragmentByTag(DATE_PICKER_FRAGMENT_TAG) == null) {
                showDatePicker(false, viewModel.calendarTime.value?.end)
            }
        }
        bindingTable.eventStartTime.setOnClickListener {
            if (requireActivity().supportFragmentManager.findFragmentByTag(TIME_PICKER_FRAGMENT_TAG) == null) {
                // The start time source must hold a value here.
                onTimeClicked(true, viewModel.startTimeSource.value!!)
            }
        }
        bindingTable.eventEndTime.setOnClickListener {
            if (requireActivity().supportFragmentManager.findFragmentByTag(TIME_PICKER_FRAGMENT_TAG) == null) {
                onTimeClicked(false, viewModel.endTimeSource.value!!)
            }
        }
        bindingTable.availabilityContainer.setOnClickListener {
            // The list opens with the scheduler's attendee availability and the current account.
            openAvailabilityList(visualSchedulerViewModel.getAttendeeAvailability().value,
                    viewModel.color.value?.color,
                    viewModel.account.value?.getDisplayName(),
                    viewModel.account.value?.getEmailAddress())
        }
        bindingTable.eventShowMeAsRow.setOnClickListener { showAvailabilityDialog() }
        bindingTable.visualSchedulerPreview.setOnClickListener { openVisualScheduler() }
        bindingTable.expandVisualSchedulerPreview.setOnClickListener { openVisualScheduler() }
        bindingTable.eventToggles.firstToggleRow.setOnClickListener {
            // The whole row acts as the toggle, and marking it pressed shows the press feedback on
            // the switch.
            bindingTable.eventToggles.firstToggle.isPressed = true
            bindingTable.eventToggles.firstToggle.performClick()
        }
        bindingTable.eventToggles.secondToggleRow.setOnClickListener {
            bindingTable.eventToggles.secondToggle.isPressed = true
            bindingTable.eventToggles.secondToggle.performClick()
        }
        bindingTable.remindersLayout.addText.setOnClickListener {
            // Code 980 adds the returned reminder.
            startRemindersActivity(980, null)
        }
        bindingTable.remindersLayout.removeButton.setOnClickListener {
            // Removes the first reminder, the one shown in single-reminder mode.
            viewModel.reminders.value?.takeIf { it.isNotEmpty() }?.let {
                viewModel.removeReminder(it.first())
            }
        }
        bindingTable.eventTimezoneRow.setOnClickListener { showTimeZonePicker() }
        bindingTable.eventRepeatRow.setOnClickListener {
            val startMillis = viewModel.startMillis
            val endMillis = viewModel.endMillis
            // A missing zone is passed as an empty id.
            val timeZoneId = viewModel.timeZone.value?.id ?: ""
            val model = viewModel.getEventModel()
            showRecurrencePicker(startMillis, endMillis, timeZoneId, model, viewModel.eventRules.value ?: "")
        }
        bindingTable.eventAllDayRow.setOnClickListener { onAllDayClicked() }
        bindingTable.attendeeVisibilityRow.setOnClickListener {
            // The view model gets the inverse of the switch state and updates the switch through
            // binding.
            viewModel.setAttendeeVisibility(!bindingTable.attendeeVisibilitySwitch.isChecked)
        }
        bindingTable.responseRequestRow.setOnClickListener {
            viewModel.setResponseRequested(!bindingTable.responseRequestSwitch.isChecked)
        }
        bindingTable.attachments.setAttachmentCallback(createAttachmentCallback())
        bindingTable.eventAttachmentRow.setOnClickListener {
            // Takes focus off text fields before the add dialog opens.
            bindingTable.focusAnchor.requestFocus()
            attachmentHelper.showAddAttachmentDialog()
        }

        binding.customToolbar.menuItem.setOnClickListener {
            // Events that need the external attendees warning show it, and saving continues from
            // its confirm button.
            if (viewModel.shouldShowExternalAttendeesWarning(requireContext())) {
                showExternalRecipientsWarning()
            } else {
                saveEvent()
            }
        }
        binding.customToolbar.toolbarSubtitleLayout.setOnClickListener { viewModel.toggleAccountPicker() }
        binding.customToolbar.navigationButton.setOnClickListener { discardOrFinish() }
        binding.accountPickerShadow.setOnClickListener { viewModel.toggleAccountPicker() }

        bindingTable.eventDefaultColorRow.setOnClickListener { showColorPicker() }
        binding.redesignedEditEventBottomBar.actionButton.setOnClickListener { deleteEvent() }
        // The tag set by updateTimeError picks the dialog; a missing tag shows none.
        bindingTable.eventEndError.setOnClickListener { showEndErrorDialog(it.tag as? Int) }
    }

    fun showEndErrorDialog(integer: Int?) {
        val errorTitle: String
        val errorMessage: String

        // Only 5 (time) and 6 (date) have a dialog; anything else, including null, returns.
        when (integer) {
            5 -> {
                errorTitle = getString(R.string.edit_event_error_title_time)
                errorMessage = getString(R.string.edit_event_error_text_time)
            }

            6 -> {
                errorTitle = getString(R.string.edit_event_error_title_date)
                errorMessage = getString(R.string.edit_event_error_text_date)
            }
            else -> {
                return
            }
        }

        val dialog = EventAlertDialog.newErrorDialog(errorTitle, errorMessage)
        dialog.show(parentFragmentManager, EVENT_TIME_ERROR_DIALOG_TAG)
    }

    fun showAttachmentToast(message: String) {
        val toast = Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG)
        toast.setText(message)
        // Centered horizontally and pushed down by attachment_toast_yoffset.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, requireActivity().resources.getDimensionPixelSize(R.dimen.attachment_toast_yoffset))
        toast.show()
    }

    /**
     * Save complete callback that finishes the hosting activity once the event is saved.
     */
    inner class FinishActivitySaveListener : EventSaveHelper.SaveCompleteListener {

        /**
         * Tells the view model the save finished, then closes the editor. onResults is ignored.
         */
        override fun run() {
            viewModel.onEventSaved()
            activity?.finish()
        }

        override fun onResults(results: Array<ContentProviderResult>?) {}
    }

    /**
     * Save complete callback that returns the saved event to the invoking app, schedules
     * the clean up of partial events and finishes the hosting activity.
     */
    inner class ReturnResultSaveListener : EventSaveHelper.SaveCompleteListener {
        /**
         * Set by onResults and read by run, so the stored uri is updated only if results arrived
         * first.
         */
        @VisibleForTesting
        var results: Array<ContentProviderResult>? = null

        @VisibleForTesting
        fun getSaveMessage(): Int {
            val attendees = viewModel.getEventModel().attendees
            // Events with attendees get the "sending invites" message instead of the saving one.
            return if (attendees != null && attendees.isNotEmpty()) {
                R.string.toast_sending_invites
            } else {
                R.string.toast_saving_event
            }
        }

        /**
         * Sets the saved event as the result of the host Activity
         */
        @VisibleForTesting
        fun setActivityResult() {
            activity?.let {
                val data = Bundle(2)
                // The caller receives the event uri and title in a bundle under "data".
                data.putParcelable("invite_event_uri", Uri.parse(viewModel.getEventModel().uri))
                data.putString("invite_event_title", viewModel.getEventModel().title)
                it.setResult(Activity.RESULT_OK, Intent().putExtra("data", data))
            }
        }

        /**
         * Schedules the clean up of partial events for the authority of the event's calendar
         */
        @VisibleForTesting
        fun scheduleClearPartialEvents() {
            // Without an authority in the calendar uri, neither the clean-up job nor the toast
            // event is posted.
            val authority = Uri.parse(viewModel.getEventModel().calendarUri).authority
            if (authority != null) {
                ClearPartialEventsJobService.scheduleClearJob(requireContext(),
                        viewModel.getEventModel().accountName,
                        viewModel.getEventModel().accountType, authority)
                ObjectGraphController.getObjectGraph().getEventBus().post(SaveToastEvent(authority, getSaveMessage()))
            }
        }

        override fun run() {
            results?.let { operationResults ->
                val result: ContentProviderResult? = operationResults[0]
                val uri = result?.uri
                if (uri != null) {
                    val id = ContentUris.parseId(uri)
                    if (id >= 0L) {
                        viewModel.setEventUri(uri.toString(), id)
                    }
                }
            }

            // The result is set before finishing so the caller receives it.
            setActivityResult()
            scheduleClearPartialEvents()
            activity?.finish()
        }

        override fun onResults(results: Array<ContentProviderResult>?) {
            this.results = results
        }
    }

    class CheckedTextViewAdapter(context: Context?, private val mValues: List<String>, private val mChosenIndex: Int) :
            ArrayAdapter<String>(context!!, R.layout.simple_list_item_checked, mValues) {
        /**
         * The inflater comes from the adapter's context, used when no row can be reused.
         */
        private val mInflater: LayoutInflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getView(position: Int, converView: View?, parent: ViewGroup): View {
            // Reuses a recycled row when available. The checked row is fixed at construction by
            // mChosenIndex.
            val tv: CheckedTextView = converView?.let {
                it as CheckedTextView
            } ?: run {
                mInflater.inflate(R.layout.simple_list_item_checked, parent, false) as CheckedTextView
            }

            tv.text = mValues[position]

            tv.isChecked = position == mChosenIndex
            return tv
        }
    }

    class ButtonAccessibilityDelegate : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Only the class name changes; everything else comes from the default node info.
            info.setClassName(Button::class.java.name)
        }
    }
}
