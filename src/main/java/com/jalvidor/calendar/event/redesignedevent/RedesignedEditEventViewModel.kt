/*
 * Holds the state of the event editor: each event field is a LiveData value paired with a
 * ValueState that says whether the field is shown, enabled and editable, and the fragment reads
 * and writes these instead of the event model. initialize builds the use cases and seeds three
 * copies of the model from the launch bundle; loadData then fetches the event, fills the fields
 * through loadEventModel and, for a new event, picks a calendar first. Changes to start, end,
 * all-day and zone flow through the observers registered in init into calendarTime, dayCount and
 * the range flags. updateModel runs the apply methods in order, copying each applicable field back
 * into eventModel before saveEvent or canDiscard read it. The modification mode starts at 0 and
 * gates editing until resolveModification or applyModificationChoice sets it.
 */
package com.jalvidor.calendar.event.redesignedevent

import accountutils.AccountUtils
import app.calendar3.CalendarTimeZones
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.util.Rfc822Token
import android.text.util.Rfc822Tokenizer
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.loader.app.LoaderManager
import availability.filterAvailability
import app.calendar.ui.CalendarRecord
import com.jalvidor.calendar.CalendarController
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.event.Attachment
import com.jalvidor.calendar.event.EditEventHelper
import com.jalvidor.calendar.event.EventConflictChecker
import com.jalvidor.calendar.event.EventSaveHelper
import com.jalvidor.calendar.event.redesignedevent.model.AllDayReminderEntry
import com.jalvidor.calendar.event.redesignedevent.model.AllDayReminderOption
import com.jalvidor.common.calendar.EventRecurrence
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.email.R
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import eventform.EventFormDataSource
import app.mvvm.Event as ConsumableEvent
import app.calendar.edit.AccountsHolder
import interactor.AccountsLoader
import app.calendar.edit.CalendarColorsRepository
import app.calendar.edit.DeleteEventUseCase
import app.calendar.edit.DiscardEventUseCase
import app.calendar.edit.RedesignedEditEventCalendarsRepository as EditEventCalendarRepository
import app.calendar.edit.EndEarlyPreferences
import app.calendar.edit.EventSubmitter
import app.calendar.edit.EventUseCases
import interactor.OnlineMeetingsDetailsProvider
import app.calendar.edit.toCalendarPicker
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogUtils
import mailutils.MailUtils
import app.calendar.applyUpdate as assignCalendar
import modelutils.canHaveReminders
import modelutils.hasAttendeeRestrictions
import modelutils.hasNoCalendar
import modelutils.isModifiable
import app.calendar.populateFromEventInfo as populateFrom
import modelutils.resetAvailability
import modelutils.resolveColor
import modelutils.resolveDescriptionType
import modelutils.startOfDay
import modelutils.supportsAttachments
import org.json.JSONObject
import org.jsoup.Jsoup
import com.jalvidor.injection.ObjectGraphController
import com.jalvidor.calendar.CalendarUtils.getSharedPreferences as getCalendarPreferences
import resutils.ResourceArrays
import calendar.event.model.EventColor
import calendar.event.model.EventTimeRange
import calendar.event.model.ValueState
import state.isApplicable
import app.di.ContentResolverFacade

class RedesignedEditEventViewModel(private val app: Application) : AndroidViewModel(app), EventFormDataSource {

    /**
     * Read from the launch bundle in initialize; when set and the event has a recurrence rule,
     * resolveModification asks the user which instances to edit instead of choosing mode 3 on its
     * own.
     */
    var modifyDialogOnLaunch: Boolean = false

    /** The editor's read-only launch argument ("key_read_only", read with modify_dialog_on_launch in initialize). */
    var readOnly: Boolean = false

    fun isReadOnly(): Boolean = readOnly

    var isPendingReset: Boolean = false

    var calendarLoaderManager: EditEventCalendarRepository? = null

    lateinit var onlineMeetingsDetailsProvider: OnlineMeetingsDetailsProvider

    /**
     * Event interactor, which communicates with the repository in order to do work on events.
     */
    lateinit var eventInteractor: EventUseCases

    private lateinit var accountsHolder: AccountsHolder

    // 1: this event only, 2: this and following events, 3: all events; 0 while undecided
    var modification: Int = 0

    /**
     * Availability value as loaded by loadEventModel or reset by validateAvailability;
     * validateAvailability checks this value against availabilityValues, not the value the user
     * picked later through setAvailability.
     */
    var availabilityIndex: Int = 0

    /**
     * Set by each reminder edit that reaches the list; once true, loadEventModel and
     * refreshCalendarState stop reloading the list from the model, so switching calendars keeps
     * the user's reminders.
     */
    var remindersChanged: Boolean = false

    // Whether a new start moves the end with it; off once the user sets the end himself.
    private var keepDuration: Boolean = true

    // Set when the fragment's state is saved (onSaveInstanceState).
    var isStateSaved: Boolean = false
        private set

    private val hasConflictsSource = MutableLiveData(false)
    // Whether the invitees' availability shows a conflict with the event's time.
    val hasConflicts: LiveData<Boolean> = hasConflictsSource

    private val attendeeVisibilitySource = MutableLiveData(true)
    // Whether the invitees may see one another (the editor's switch; the model holds no such field).
    val attendeeVisibility: LiveData<Boolean> = attendeeVisibilitySource

    private val responseRequestedSource = MutableLiveData(true)
    // Whether the invitees are asked to answer (the editor's switch; the model holds no such field).
    val responseRequested: LiveData<Boolean> = responseRequestedSource

    private val preferences: SharedPreferences = getCalendarPreferences(app)

    private val titleSource = MutableLiveData("")
    val title: LiveData<String> = titleSource

    private val eventStateSource = MutableLiveData<ValueState?>(ValueState())
    val eventState: LiveData<ValueState?> = eventStateSource

    val accountSource = MutableLiveData<Account>()
    val account: LiveData<Account> = accountSource

    private val calendarNameSource = MutableLiveData("")
    val calendarName: LiveData<String> = calendarNameSource

    private val calendarStateSource = MutableLiveData<ValueState?>(ValueState())
    val calendarState: LiveData<ValueState?> = calendarStateSource

    private val attendeesSource = MutableLiveData<List<CalendarEventModel.Attendee>>(emptyList())
    val attendees: LiveData<List<CalendarEventModel.Attendee>> = attendeesSource

    private val attendeesStateSource = MutableLiveData<ValueState?>(ValueState())
    val attendeesState: LiveData<ValueState?> = attendeesStateSource

    private val attendeesMessageSource = MutableLiveData(-1)
    val attendeesMessage: LiveData<Int> = attendeesMessageSource

    private val attendeesMessageStateSource = MutableLiveData<ValueState?>(ValueState())
    val attendeesMessageState: LiveData<ValueState?> = attendeesMessageStateSource

    private val allDaySource = MutableLiveData<Boolean>()
    val allDay: LiveData<Boolean> = allDaySource

    private val allDayStateSource = MutableLiveData<ValueState?>(ValueState())
    val allDayState: LiveData<ValueState?> = allDayStateSource

    private val timedRangeValidSource = MutableLiveData<Boolean>()
    val timedRangeValid: LiveData<Boolean> = timedRangeValidSource

    private val singleDayRangeSource = MutableLiveData<Boolean>()
    val singleDayRange: LiveData<Boolean> = singleDayRangeSource

    /**
     * Raw start in epoch millis, written mostly through setStartTime, which rebuilds all-day
     * values with toAllDayTimeZoneMillis; the init observers turn it into calendarTime. Null until
     * times are loaded, and the observers skip null.
     */
    val startTimeSource = MutableLiveData<Long?>()

    /**
     * Raw end in epoch millis, written mostly through setEndTime (all-day values go through
     * toUtcMillis); null until times are loaded.
     */
    val endTimeSource = MutableLiveData<Long?>()

    /**
     * Range derived from the raw times by updateTimedRange or updateAllDayRange; the startMillis
     * and endMillis getters, createAvailabilityArguments and resolveStartMillis read it.
     */
    private val calendarTimeSource = MutableLiveData(EventTimeRange())
    internal val calendarTime: LiveData<EventTimeRange> = calendarTimeSource

    /**
     * The range's validation state as the editor shows it (updateTimeError): the range type of [calendarTime] - 0 a
     * valid range, 5 an end time before the start on the same day, 6 an end date before the start.
     */
    fun getTimeValidationState(): LiveData<Int> = calendarTime.map { it.rangeType }

    private val timeStateSource = MutableLiveData<ValueState?>(ValueState())
    val timeState: LiveData<ValueState?> = timeStateSource

    private val timeZoneSource = MutableLiveData<TimeZone>()
    val timeZone: LiveData<TimeZone> = timeZoneSource

    private val timeZoneStateSource = MutableLiveData<ValueState?>(ValueState())
    val timeZoneState: LiveData<ValueState?> = timeZoneStateSource

    private val eventRulesSource = MutableLiveData<String?>(null)
    val eventRules: LiveData<String?> = eventRulesSource

    private val eventRulesStateSource = MutableLiveData<ValueState?>(ValueState())
    val eventRulesState: LiveData<ValueState?> = eventRulesStateSource

    private val endEarlySource = MutableLiveData(false)
    val endEarly: LiveData<Boolean> = endEarlySource

    private val endEarlyStateSource = MutableLiveData<ValueState?>(ValueState())
    val endEarlyState: LiveData<ValueState?> = endEarlyStateSource

    val endEarlyEventHelper = EndEarlyPreferences(app)

    private val descriptionSource = MutableLiveData("")
    val description: LiveData<String> = descriptionSource

    /**
     * Matches each run of CR/LF characters, leading runs included, so the replacement in
     * descriptionCleanLive turns text such as "a\n\n\nb" into "a b".
     */
    val descriptionTrimRegex = "(^[\\r\\n]*|[\\r\\n]+)*[\\r\\n]+"

    private val descriptionStateSource = MutableLiveData<ValueState?>(ValueState())
    val descriptionState: LiveData<ValueState?> = descriptionStateSource

    /**
     * Filtered output of the description stored in [descriptionSource], to be used in visual
     * components.
     */
    val descriptionCleanLive: LiveData<String> = description.map { description ->
        Regex(descriptionTrimRegex).replace(Jsoup.parse(description).text(), " ")
    }

    /**
     * The attachment methods mutate this list in place and assign it back to the same LiveData,
     * which is what notifies observers; loadEventModel replaces it with a fresh copy of the
     * model's list.
     */
    private val attachmentsSource = MutableLiveData<MutableList<Attachment>>(ArrayList())
    val attachments: LiveData<List<Attachment>> = attachmentsSource as LiveData<List<Attachment>>

    private val attachmentsStateSource = MutableLiveData<ValueState?>(ValueState())
    val attachmentsState: LiveData<ValueState?> = attachmentsStateSource

    private val locationSource = MutableLiveData<String>()
    val location: LiveData<String> = locationSource

    private val locationStateSource = MutableLiveData<ValueState?>(ValueState())
    val locationState: LiveData<ValueState?> = locationStateSource

    private val onlineMeetingSource = MutableLiveData<Boolean>()
    val onlineMeeting: LiveData<Boolean> = onlineMeetingSource

    private val onlineMeetingStateSource = MutableLiveData<ValueState?>(ValueState())
    val onlineMeetingState: LiveData<ValueState?> = onlineMeetingStateSource

    private val maxRemindersSource = MutableLiveData<Int>()
    val maxReminders: LiveData<Int> = maxRemindersSource

    private val calendarAllowedSource = MutableLiveData<String>()
    val calendarAllowedLive: LiveData<String> = calendarAllowedSource

    /**
     * Edited in place by the reminder methods and reassigned to notify observers; loadReminders
     * replaces it with a copy of the model's reminders.
     */
    private val remindersSource = MutableLiveData<MutableList<CalendarEventModel.ReminderEntry>>(ArrayList())
    val reminders: LiveData<List<CalendarEventModel.ReminderEntry>> =
        remindersSource as LiveData<List<CalendarEventModel.ReminderEntry>>

    // Emits whenever the allowed reminders, the maximum number of reminders or the reminders change
    val remindersConfig: LiveData<Any> = MediatorLiveData<Any>().apply {
        // The emitted value is whichever source changed last (a String, an Int or the list), so
        // observers read the three LiveData themselves rather than use that value.
        addSource(calendarAllowedLive) { value = it }
        addSource(maxReminders) { value = it }
        addSource(reminders) { value = it }
    }

    private val remindersStateSource = MutableLiveData<ValueState?>(ValueState())
    val remindersState: LiveData<ValueState?> = remindersStateSource

    private val availabilitySource = MutableLiveData<Int>()
    val availability: LiveData<Int> = availabilitySource

    private val privateEventSource = MutableLiveData<Boolean>()
    val privateEvent: LiveData<Boolean> = privateEventSource

    private val recurrenceEditableSource = MutableLiveData(true)
    val recurrenceEditable: LiveData<Boolean> = recurrenceEditableSource

    private val progressSource = MutableLiveData<Boolean>()
    val progress: LiveData<Boolean> = progressSource

    private val colorSource = MutableLiveData(EventColor())
    internal val color: LiveData<EventColor> = colorSource

    private val colorStateSource = MutableLiveData<ValueState?>(ValueState())
    val colorState: LiveData<ValueState?> = colorStateSource

    /**
     * Set to -1 while loadData runs, then to the code of the EventResult, success or error.
     */
    private val loadStatusSource = MutableLiveData<Int>()
    val loadStatus: LiveData<Int> = loadStatusSource

    private val noCalendarsEventSource = MutableLiveData<ConsumableEvent<Boolean>>()
    val noCalendarsEvent: LiveData<ConsumableEvent<Boolean>> = noCalendarsEventSource

    /**
     * Set to true by resolveModification when a recurring event needs the user's choice before
     * fields can be edited.
     */
    private val showModifyDialogSource = MutableLiveData<Boolean>()
    val showModifyDialog: LiveData<Boolean> = showModifyDialogSource

    /**
     * toggleOptionsExpanded flips true and false but leaves null as null.
     */
    private val optionsExpandedSource = MutableLiveData<Boolean?>(false)
    val optionsExpanded: LiveData<Boolean?> = optionsExpandedSource

    private val dayCountSource = MutableLiveData(0)
    val dayCount: LiveData<Int> = dayCountSource

    val accountsSource = MutableLiveData<List<Account>?>()
    val accountsLive: LiveData<List<Account>?> = accountsSource

    /**
     * Baseline for isUntouchedNewEvent, filled from the launch EventInfo; applyTimeZone keeps its
     * timezone equal to the zone picked, so choosing a zone alone doesn't make a new event count
     * as edited.
     */
    var originalEventModel = CalendarEventModel()

    val calendarsSource = MutableLiveData<List<CalendarRecord>>()
    val calendarsLive: LiveData<List<CalendarRecord>> = calendarsSource

    /**
     * Working copy that the apply methods write into and that saveEvent, deleteEvent and
     * canDiscard use; loadData replaces it with the fetched event.
     */
    private var eventModel = CalendarEventModel()

    /**
     * Copy of the event as last fetched or saved; passed to the availability screen and renewed by
     * onEventSaved.
     */
    var savedEventModel = CalendarEventModel()
        private set

    val availabilityLabels: List<String> = ResourceArrays.getStringList(app.resources, R.array.availability)

    /**
     * Parallel to selectedAvailabilityLabels; refreshCalendarState restores both with
     * resetAvailabilityLabels before filterAvailability narrows them to the calendar's allowed
     * values.
     */
    var availabilityValues: List<Int> = ResourceArrays.getIntList(app.resources, R.array.availability_values)

    var selectedAvailabilityLabels: MutableList<String> = availabilityLabels.toMutableList()

    /**
     * Account types for which the colour row may be shown (updateColorState) and for which
     * isNotLocal returns false.
     */
    private val localAccountTypes: List<String> = listOf("com.google")

    /**
     * Every input of the time range triggers the same two steps: rebuild calendarTime, then
     * recompute the range flags; null values are skipped and updateTimeRange also waits for all
     * four inputs. Because LiveData calls these observers synchronously on each main-thread set,
     * the calendarTime observer refreshes dayCount before updateRangeFlags reads it.
     */
    init {
        allDay.observeForever { isAllDay ->
            if (isAllDay != null) {
                updateTimeRange()
                updateRangeFlags()
            }
        }
        timeZone.observeForever { zone ->
            if (zone != null) {
                updateTimeRange()
                updateRangeFlags()
            }
        }
        startTimeSource.observeForever { millis ->
            if (millis != null) {
                updateTimeRange()
                updateRangeFlags()
            }
        }
        endTimeSource.observeForever { millis ->
            if (millis != null) {
                updateTimeRange()
                updateRangeFlags()
            }
        }
        calendarTime.observeForever { range ->
            if (range != null) {
                updateDayCount(range)
            }
        }
    }

    companion object {
        const val TAG = "RedesignedEditEventVM"
    }

    @VisibleForTesting
    fun createCalendarRepository(loaderManager: LoaderManager): EditEventCalendarRepository {
        val applicationContext = app.applicationContext
        return EditEventCalendarRepository(applicationContext, loaderManager)
    }

    /**
     * A private event maps to access level 1 and anything else, an unset switch included, to 2;
     * loadEventModel reads level 1 back as private. Unlike most apply steps this one ignores field
     * state.
     */
    @VisibleForTesting
    fun applyPrivacy() {
        eventModel.accessLevel = if (privateEvent.value == true) 1 else 2
    }

    fun setAvailability(availability: Int) {
        availabilitySource.value = availability
    }

    /**
     * The editor's list is copied into a new ArrayList, so later edits reach the model only on the
     * next updateModel; normalizeReminders then works on the model's copy.
     */
    @VisibleForTesting
    fun applyReminders() {
        val state = remindersState.value
        if (state != null && state.isApplicable()) {
            val model = eventModel
            model.reminders = reminders.value?.let { ArrayList(it) }
            model.normalizeReminders()
        }
    }

    /**
     * A single-instance edit (mode 1) stores no rule at all; any other mode stores the editor's
     * rule, including null when none was set.
     */
    @VisibleForTesting
    fun applyEventRules() {
        eventModel.rrule = if (modification == 1) null else eventRules.value
    }

    fun updateStartTime(millis: Long) {
        setStartTime(millis)
    }

    /**
     * Leaves the model's availability alone while no value was ever set in the editor.
     */
    @VisibleForTesting
    fun applyAvailability() {
        val value = availabilitySource.value
        if (value != null) {
            eventModel.availability = value
        }
    }

    /**
     * The shift is measured on raw millis before any all-day conversion, and dayCount still
     * describes the old range here. Example: the start moves from 9:00 to 10:30, a delta of
     * 5,400,000 ms; with keepDuration on and dayCount 0, an end of 9:45 becomes 11:15 through
     * setEndTime. Multi-day ranges, an unset previous start or a user-set end leave the end where
     * it is.
     */
    fun setStartTime(millis: Long) {
        val previousStart = startTimeSource.value
        val delta = if (previousStart != null) millis - previousStart else null
        val days = dayCount.value
        // The end time follows the start time only while the event stays within one day
        val shift = if (keepDuration && days != null && days == 0) delta else null
        startTimeSource.value = if (allDay.value == true) toAllDayTimeZoneMillis(millis) else millis
        if (shift != null) {
            setEndTime(endTimeSource.value!! + shift)
        }
    }

    /**
     * With useRawTimes the raw start, end and zone go into the model; otherwise start and end come
     * from calendarTime, resolveEndMillis adds a day to an all-day end, and all-day events get the
     * UTC zone. An unavailable start or end leaves the model's value unchanged.
     */
    @VisibleForTesting
    fun applyTimeFields(useRawTimes: Boolean) {
        val state = timeState.value
        if (state != null && state.isApplicable()) {
            val model = eventModel
            val start = resolveStartMillis(useRawTimes)
            if (start != null) {
                model.startMillis = start
            }
            val end = resolveEndMillis(useRawTimes)
            if (end != null) {
                model.endMillis = end
            }
            model.timezone = resolveTimeZone(useRawTimes).id
            val endEarlyValue = endEarly.value
            if (endEarlyValue != null) {
                model.endEarly = endEarlyValue
            }
        }
    }

    @VisibleForTesting
    fun setOnlineMeeting(enabled: Boolean) {
        onlineMeetingSource.value = enabled
    }

    @VisibleForTesting
    fun applyTitle() {
        val state = eventState.value
        if (state != null && state.isApplicable()) {
            val value = title.value
            if (value != null) {
                eventModel.title = value
            }
        }
    }

    /**
     * Times are shifted only when a zone was already set and differs from the new one;
     * shiftTimesForZone itself does nothing while either time is null. The zone is written after
     * the shift, so setStartTime and setEndTime inside the shift still see the old zone, and the
     * observers rebuild the range once more when the new zone lands.
     */
    fun applyTimeZone(timezone: TimeZone) {
        if (startTimeSource.value != 0L && endTimeSource.value != 0L && timeZoneSource.value != null && timezone != timeZoneSource.value) {
            shiftTimesForZone(timeZoneSource.value!!, timezone)
        }
        timeZoneSource.value = timezone
        originalEventModel.timezone = timezone.id
    }

    /**
     * Arguments for the availability screen; the start and end come from calendarTime, and any
     * value not loaded yet is put as null.
     */
    fun createAvailabilityArguments(): Bundle {
        return bundleOf(
            "key_start_time" to calendarTime.value?.start?.timeInMillis,
            "key_end_time" to calendarTime.value?.end?.timeInMillis,
            "key_title" to title.value,
            "key_original_event" to savedEventModel,
            "key_attendees" to attendees.value,
            "key_account_email" to account.value?.emailAddress,
            "key_account_name" to account.value?.name,
            "key_time_zone" to timeZone.value
        )
    }

    fun setTitle(title: CharSequence) {
        setTitleValue(title.toString())
    }

    /**
     * Equal titles are ignored so observers aren't notified for an unchanged value.
     */
    private fun setTitleValue(value: String) {
        if (value == titleSource.value) {
            return
        }
        titleSource.value = value
    }

    /**
     * Zone resolved by CalendarUtils with null passed as the second argument; resolveTimeZone,
     * timeZoneId, applyTimes and setDefaultTimesBounds fall back to it.
     */
    @VisibleForTesting
    fun getDefaultTimeZone() = TimeZone.getTimeZone(CalendarUtils.getTimeZone(app.applicationContext, null))

    /**
     * With raw times this is the editor's start; otherwise the calendarTime start, which for
     * all-day events is the UTC start of the chosen date.
     */
    @VisibleForTesting
    fun resolveStartMillis(useRawTimes: Boolean): Long? {
        if (useRawTimes) {
            return startTimeSource.value
        }
        return calendarTime.value?.start?.timeInMillis
    }

    /**
     * True only when there is at least one invitee, the external-recipient warning is enabled and
     * some invitee's address is outside the internal domains.
     */
    fun shouldShowExternalAttendeesWarning(context: Context): Boolean {
        if (attendees.value != null) {
            if (attendees.value!!.isNotEmpty() && MailUtils.isExternalWarningEnabled(context) && hasExternalAttendees(context)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the dialog that explains why the all-day switch can't change, or null to allow it. A
     * disabled switch, which updateAllDayState sets for mode 1, wins first; on a Lotus event,
     * invitees block only turning all-day on.
     */
    fun getAllDayDialogType(isAllDay: Boolean): AllDayDialogType? {
        if (allDayState.value?.isEnabled == false) {
            return AllDayDialogType.SINGLE_EVENT_IN_SERIES_CANT_CHANGE
        }
        if (isAllDay && eventModel.isLotus) {
            val invitees = attendees.value
            if (invitees != null && invitees.isNotEmpty()) {
                return AllDayDialogType.LOTUS_ALL_DAY_CANT_HAVE_INVITEES
            }
        }
        return null
    }

    // Takes the date of nextMillis and the time of day of the current start time
    fun toAllDayTimeZoneMillis(nextMillis: Long): Long {
        // Both calendars use the editor's zone, so callers need a zone set. Example: the current
        // start is 14:30 on day A and nextMillis falls at 08:00 on day B; the result is 14:30 on
        // day B. Without a current start, nextMillis comes back unchanged.
        val selectedTime = Calendar.getInstance(timeZone.value!!).also {
            it.timeInMillis = nextMillis
        }

        val startDate = timeZone.value!!
        val offset = Calendar.getInstance(startDate).also {
            it.timeInMillis = startTimeSource.value ?: nextMillis
            it.set(Calendar.YEAR, selectedTime[Calendar.YEAR])
            it.set(Calendar.MONTH, selectedTime[Calendar.MONTH])
            it.set(Calendar.DAY_OF_MONTH, selectedTime[Calendar.DAY_OF_MONTH])
        }

        return offset.timeInMillis
    }

    /**
     * Empties the list outright, without the deleted flag that removeAttachment sets on stored
     * attachments.
     */
    fun clearAttachments() {
        val current = attachmentsSource.value
        if (current != null) {
            current.clear()
            attachmentsSource.value = current
        }
    }

    /**
     * Shows the calendar-information message through the same message slot that
     * updateAttendeesMessage fills.
     */
    @VisibleForTesting
    fun showCalendarInfoUnavailable() {
        attendeesMessageSource.value = R.string.edit_event_calendar_information_not_available_message
        attendeesMessageStateSource.value = attendeesMessageStateSource.value?.apply {
            this.isVisible = true
        }
    }

    fun addAttachment(attachment: Attachment) {
        val current = attachmentsSource.value
        if (current != null) {
            current.add(attachment)
            attachmentsSource.value = current
        }
    }

    /**
     * The list is reassigned in both branches so observers redraw; a flagged attachment stays in
     * the list, and applyAttachments copies it into the model with its flag.
     */
    fun removeAttachment(attachment: Attachment) {
        val current = attachmentsSource.value
        if (current != null) {
            // Attachments without a content URI are dropped right away
            if (attachment.contentUri == null) {
                current.remove(attachment)
                attachmentsSource.value = current
                return
            }
            // Otherwise, mark it for removal
            attachment.deleted = true
            attachmentsSource.value = current
        }
    }

    /**
     * Nothing happens for the current account. Otherwise the first calendar whose account name
     * equals the account's email address becomes the calendar before the account is set; with no
     * such calendar only the account changes.
     */
    fun selectAccount(account: Account) {
        if (this.account.value != account) {
            val calendarList = calendarsSource.value
            if (calendarList != null) {
                val calendar = calendarList.firstOrNull { it.accountName == account.emailAddress }
                if (calendar != null) {
                    setCalendar(calendar)
                }
            }
            setAccount(account)
        }
    }

    /**
     * With native calendar sync, appends one Account per distinct account name among the loaded
     * calendars, each built from a JSON object of name and type. Nothing is added while the list
     * is null or no calendars are loaded; fetchAccounts then drops duplicates by email address.
     */
    @VisibleForTesting
    fun addCalendarAccounts(accounts: MutableList<Account>?) {
        if (AccountUtils.isNativeCalendarSyncEnabled(app.applicationContext)) {
            val calendarList = calendarsLive.value
            if (calendarList != null) {
                for (calendar in calendarList.distinctBy { it.accountName }) {
                    val json = JSONObject()
                    json.put("name", calendar.accountName)
                    json.put("type", calendar.accountType)
                    if (accounts != null) {
                        val account = Account.newInstance(json.toString())
                        accounts.add(account)
                    }
                }
            }
        }
    }

    /**
     * Only for "this and following events" (mode 2): each attachment of the model goes through
     * removeAttachment, which drops those without a content URI from the editor's list and flags
     * the rest as deleted, and a toast tells the user. Runs on every setAttendeeMode call.
     */
    fun removeParentAttachments() {
        if (modification == 2) {
            val parentAttachments = eventModel.mAttachments
            if (parentAttachments.isNotEmpty()) {
                for (attachment in eventModel.mAttachments) {
                    removeAttachment(attachment!!)
                }
                LogUtils.i("AttachmentHelper", "Parent attachments are removed from the new series")
                Toast.makeText(
                    app.applicationContext,
                    app.getString(R.string.edit_event_removed_attachments),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * A calendar is chosen only when the id, account name and owner all match the picker and the
     * record has a calendar URI; any other selection is ignored.
     */
    fun selectCalendar(calendarPicker: CalendarPicker) {
        val calendarList = calendarsLive.value
        if (calendarList != null && calendarList.isNotEmpty()) {
            val calendar = calendarsLive.value?.firstOrNull {
                it.id == calendarPicker.id && it.accountName == calendarPicker.accountName &&
                    it.ownerAccount == calendarPicker.ownerName
            }
            if (calendar != null && calendar.calendarUri != null) {
                setCalendar(calendar)
            }
        }
    }

    /**
     * The provider's details are read and cleared together, so a second call appends nothing.
     * Blank details leave the description alone. HTML descriptions get a line break plus the
     * details appended to the parsed body; plain ones get two newlines plus the trimmed details.
     * Either way onlineMeetingInfo records the appended block.
     */
    @VisibleForTesting
    fun appendOnlineMeetingDetails(calendarEventModel: CalendarEventModel) {
        val details = onlineMeetingsDetailsProvider.getMeetingDetails()
        onlineMeetingsDetailsProvider.clearMeetingDetails()
        if (details.trim { it <= ' ' }.isEmpty()) {
            return
        }
        if (calendarEventModel.description == null) {
            calendarEventModel.description = ""
        }
        if (calendarEventModel.isHtml()) {
            val body = Jsoup.parse(calendarEventModel.description).body()
            calendarEventModel.description = body.append("<br/>$details").html()
            // The appended block as the body holds it, so that removeOnlineMeetingInfo finds it.
            calendarEventModel.onlineMeetingInfo = Jsoup.parse(details).body().html()
            return
        }
        calendarEventModel.description = calendarEventModel.description + "\n\n" + details.trim { it <= ' ' }
        calendarEventModel.onlineMeetingInfo = details.trim { it <= ' ' }
    }

    /**
     * All-day events are stored in UTC unless raw times are wanted; otherwise the editor's zone,
     * or the default zone while none is set.
     */
    @VisibleForTesting
    fun resolveTimeZone(useRawTimes: Boolean): TimeZone {
        if (allDay.value == true && !useRawTimes) {
            val utc = TimeZone.getTimeZone("UTC")
            return utc
        }
        return timeZone.value ?: getDefaultTimeZone()
    }

    /**
     * Removes by equality and marks the list as user-changed, which stops later reloads from the
     * model.
     */
    fun removeReminder(entry: CalendarEventModel.ReminderEntry) {
        val currentReminders = remindersSource.value
        if (currentReminders != null) {
            currentReminders.remove(entry)
            remindersSource.value = currentReminders
            remindersChanged = true
        }
    }

    /**
     * assignCalendar reports whether the model took the calendar; only then are the account,
     * colour, availability, calendar name, reminders and field states refreshed.
     */
    @VisibleForTesting
    fun setCalendar(calendar: CalendarRecord) {
        if (eventModel.assignCalendar(calendar)) {
            refreshCalendarState()
        }
    }

    /**
     * An entry equal to one already present is ignored and doesn't set remindersChanged.
     */
    fun addReminder(entry: CalendarEventModel.ReminderEntry) {
        val currentReminders = remindersSource.value
        if (currentReminders != null && !currentReminders.contains(entry)) {
            currentReminders.add(entry)
            remindersSource.value = currentReminders
            remindersChanged = true
        }
    }

    fun toggleOptionsExpanded() {
        val expanded = optionsExpandedSource.value
        optionsExpandedSource.value = if (expanded != null) !expanded else null
    }

    // The account picker's open flag the fragment observes and flips (as toggleOptionsExpanded does).
    private val isAccountPickerOpenSource = MutableLiveData(false)

    /**
     * Flipped by toggleAccountPicker; an unset value counts as closed, so the first toggle opens
     * it.
     */
    fun getIsAccountPickerOpen(): LiveData<Boolean> = isAccountPickerOpenSource

    // Set when the fragment dismissed an open edit sheet in onPause, so it shows the sheet again on resume.
    private var showEditBottomSheetOnResume = false

    fun shouldShowEditBottomSheet(): Boolean = showEditBottomSheetOnResume

    fun setShowEditBottomSheetOnResume(show: Boolean) {
        showEditBottomSheetOnResume = show
    }

    fun toggleAccountPicker() {
        // Any value other than true, null included, turns into true.
        isAccountPickerOpenSource.value = isAccountPickerOpenSource.value != true
    }

    /**
     * This method performs all necessary adjustments to the times displayed in the timezones changed.
     */
    fun shiftTimesForZone(oldTimezone: TimeZone, newTimezone: TimeZone) {
        // Both offsets are taken at the old start instant and the same difference goes to start
        // and end. Example: from a +01:00 zone (3,600,000 ms) to a -05:00 zone (-18,000,000 ms)
        // the diff is 21,600,000 ms, so both instants move six hours later and keep their
        // wall-clock reading in the new zone. The explicit setEndTime overwrites any end that
        // setStartTime moved.
        val oldStartTime = startTimeSource.value
        val oldEndTime = endTimeSource.value
        if (oldStartTime != null && oldEndTime != null) {
            val oldOffset = oldTimezone.getOffset(oldStartTime)
            val newOffset = newTimezone.getOffset(oldStartTime)
            val diff = oldOffset - newOffset
            setStartTime(oldStartTime + diff)
            setEndTime(oldEndTime + diff)
        }
    }

    /**
     * Restores the full label and value lists so that filterAvailability always narrows from the
     * complete set, not from a previous calendar's subset.
     */
    fun resetAvailabilityLabels() {
        val labels = selectedAvailabilityLabels
        labels.clear()
        labels.addAll(availabilityLabels)
        availabilityValues = ResourceArrays.getIntList(app.resources, R.array.availability_values)
    }

    /**
     * Replaces the contents of the held list instead of the list itself, so the existing LiveData
     * instance keeps notifying observers.
     */
    fun setAttachments(attachments: List<Attachment>) {
        val current = attachmentsSource.value
        if (current != null) {
            current.clear()
            current.addAll(attachments)
            attachmentsSource.value = current
        }
    }

    /**
     * The model is refreshed from the fields first. A new event (no URI) may be dropped silently
     * only while isUntouchedNewEvent holds; for a stored event the discard use case decides.
     */
    @VisibleForTesting
    fun canDiscard(): Boolean {
        updateModel()
        if (eventModel.uri == null) {
            return isUntouchedNewEvent()
        }
        return eventInteractor.discardEvent.canDiscard(eventModel)
    }

    /**
     * All-day events get an all-day reminder on the day of the event; timed events get the minutes
     * stored under "preferences_default_reminder" when that value parses as an integer. The
     * model's reminders are replaced, then loadReminders copies them into the editor list.
     */
    fun applyDefaultReminder(isAllDay: Boolean) {
        val prefs = preferences
        var entry: CalendarEventModel.ReminderEntry? = null
        val minutes = prefs.getString("preferences_default_reminder", null)?.toIntOrNull()
        if (isAllDay) {
            entry = AllDayReminderEntry.create(AllDayReminderOption.OnDayOfEvent(32400000L), 0)
        } else if (minutes != null) {
            entry = CalendarEventModel.ReminderEntry.valueOf(minutes)
        }
        eventModel.reminders = arrayListOf(entry)
        loadReminders()
    }

    /**
     * Shown when the event is editable, disabled for single-instance edits (mode 1), and always
     * marked editable.
     */
    @VisibleForTesting
    fun updateAllDayState(isEditable: Boolean) {
        allDayStateSource.value = allDayStateSource.value?.apply {
            this.isVisible = isEditable
            this.isEnabled = modification != 1
            this.isEditable = true
        }
    }

    /**
     * Chooses the all-day or timed builder only once start, end, zone and the all-day flag are all
     * set; until then calendarTime keeps its previous range.
     */
    fun updateTimeRange() {
        if (startTimeSource.value != null && endTimeSource.value != null && timeZone.value != null && allDay.value != null) {
            if (allDay.value == true) {
                updateAllDayRange()
                return
            }
            updateTimedRange()
        }
    }

    /**
     * calendarTime holds the all-day end date itself, so one day is added to give the exclusive
     * end the model stores; applyTimes reverses this when loading by stepping back 1 ms.
     */
    @VisibleForTesting
    fun resolveEndMillis(useRawTimes: Boolean): Long? {
        if (useRawTimes) {
            return endTimeSource.value
        }
        val calendar = calendarTime.value?.end
        if (allDay.value == true && calendar != null) {
            calendar.add(Calendar.DATE, 1)
        }
        return calendar?.timeInMillis
    }

    /**
     * The model is refreshed and saved only once the returned LiveData gets an active observer,
     * and it emits the single Int the submitter returns for the current modification mode.
     */
    fun saveEvent(saveCompleteListener: EventSaveHelper.SaveCompleteListener?): LiveData<Int> = liveData {
        updateModel()
        // The listener is told when the provider has written the event (the checker's batch).
        emit(eventInteractor.saveEvent.saveEvent(eventModel, modification, saveCompleteListener?.let { listener ->
            object : EventConflictChecker.ConflictCallback {
                override fun onResults(results: Array<out android.content.ContentProviderResult>?) = listener.onResults(results)
                override fun run() = listener.run()
            }
        }))
    }

    /**
     * Visible only when the event's calendar supports attachments and the event is editable.
     */
    @VisibleForTesting
    fun updateAttachmentsState(isEditable: Boolean) {
        attachmentsStateSource.value = attachmentsStateSource.value?.apply {
            this.isVisible = eventModel.supportsAttachments() && isEditable
        }
    }

    // All-day ranges are built from the calendar dates in UTC
    fun updateAllDayRange() {
        // The year, month and day read in the editor's zone are copied onto UTC calendars before
        // startOfDay, so an event shown on a local date is stored on that same date in UTC
        // whatever the zone offset. updateTimeRange guarantees the four inputs used here are set.
        val start = Calendar.getInstance(timeZone.value!!)
        start.timeInMillis = startTimeSource.value!!
        val end = Calendar.getInstance(timeZone.value!!)
        end.timeInMillis = endTimeSource.value!!
        val startUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH))
        }
        val startDay = startOfDay(startUtc)
        val endUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            set(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH))
        }
        val endDay = startOfDay(endUtc)
        calendarTimeSource.value = EventTimeRange(startDay, endDay)
    }

    /**
     * Records the stored event's URI and id on the model and, behind the feature flag, asks for a
     * sync of its account.
     */
    @VisibleForTesting
    fun setEventUri(eventUri: String, eventId: Long) {
        val model = eventModel
        model.uri = eventUri
        model.id = eventId
        if (ObjectGraphController.getObjectGraph().getFeatureFlags()
                .isEnabled("use_content_resolver_facade_deprecated")
        ) {
            requestCalendarSync()
        }
    }

    /**
     * The calendar can be changed only for an event with no id yet (-1) and only when editing is
     * allowed; the row stays enabled whenever editing is allowed.
     */
    fun updateCalendarState(isEditable: Boolean) {
        calendarStateSource.value = calendarStateSource.value?.apply {
            this.isEditable = isEditable && eventModel.id == -1L
            this.isEnabled = isEditable
        }
    }

    fun updateTimedRange() {
        // Timed ranges keep the raw instants and only attach the editor's zone for display and day
        // counting.
        val range = EventTimeRange(startTimeSource.value!!, endTimeSource.value!!)
        range.setTimeZone(timeZone.value!!)
        calendarTimeSource.value = range
    }

    fun setAccount(account: Account) {
        accountSource.value = account
        // The model keeps the account it is edited under (refreshCalendarState, requestCalendarSync).
        eventModel.account = account
    }

    /**
     * The description row is visible whenever the event is editable.
     */
    @VisibleForTesting
    fun updateDescriptionState(isEditable: Boolean) {
        descriptionStateSource.value = descriptionStateSource.value?.apply {
            this.isVisible = isEditable
        }
    }

    /**
     * Returns true at the first invitee whose address isn't in an internal domain; no invitees
     * means false.
     */
    @VisibleForTesting
    fun hasExternalAttendees(context: Context): Boolean {
        val internalDomains: Set<CaseInsensitiveString> = MailUtils.getInternalDomains(context)
        val invitees = attendees.value
        if (invitees != null) {
            for (attendee in invitees) {
                if (!MailUtils.isInternalAddress(internalDomains, attendee.email)) {
                    return true
                }
            }
        }
        return false
    }

    // Takes the date of nextMillis and the time of day of the current end time
    fun toUtcMillis(nextMillis: Long): Long {
        // Both calendars use the editor's zone; without a current end, nextMillis comes back
        // unchanged. setEndTime uses this for all-day events so that picking a date keeps the
        // end's time of day.
        val selectedTime = Calendar.getInstance(timeZone.value!!).also {
            it.timeInMillis = nextMillis
        }
        val startDate = timeZone.value!!
        val offset = Calendar.getInstance(startDate).also {
            it.timeInMillis = endTimeSource.value ?: nextMillis
            it.set(Calendar.YEAR, selectedTime[Calendar.YEAR])
            it.set(Calendar.MONTH, selectedTime[Calendar.MONTH])
            it.set(Calendar.DAY_OF_MONTH, selectedTime[Calendar.DAY_OF_MONTH])
        }

        return offset.timeInMillis
    }

    /**
     * The default reminder is reapplied only when asked for and the flag really changes. The
     * allDay observer rebuilds the range; the states below are recomputed here because they depend
     * on the flag.
     */
    fun setAllDay(isAllDay: Boolean, resetReminder: Boolean = false) {
        val reminderNeedsReset = isAllDay != allDaySource.value && resetReminder
        allDaySource.value = isAllDay
        if (reminderNeedsReset) {
            applyDefaultReminder(isAllDay)
        }
        val editable = canModify()
        updateAttendeesState(editable)
        updateTimeState(editable)
        updateTimeZoneState(editable)
        updateEndEarlyState(editable)
    }

    /**
     * End-early applies only to timed events, so the row hides for all-day or unset flags.
     */
    @VisibleForTesting
    fun updateEndEarlyState(isEditable: Boolean) {
        endEarlyStateSource.value = endEarlyStateSource.value?.apply {
            this.isVisible = allDay.value == false && isEditable
        }
    }

    /**
     * Splits an RFC 822 address list, such as a comma-separated string from the launch bundle,
     * into tokens; each token's display name and address become one Attendee.
     */
    @VisibleForTesting
    fun String.toAttendees(): List<CalendarEventModel.Attendee> {
        val tokens: Array<Rfc822Token> = Rfc822Tokenizer.tokenize(this)
        return tokens.map { CalendarEventModel.Attendee(it.name, it.address) }
    }

    /**
     * Visible only when editable, the model has an account name and type plus at least one
     * calendar colour, and its account type is in localAccountTypes.
     */
    fun updateColorState(isEditable: Boolean = canModify()) {
        val model = getEventModel()
        val colors = model.calendarEventColors
        val hasColors = model.accountName != null && model.accountType != null &&
            colors != null && colors.isNotEmpty()
        colorStateSource.value = colorStateSource.value?.apply {
            this.isVisible = isEditable && hasColors && localAccountTypes.contains(eventModel.accountType)
        }
    }

    /**
     * Builds an Account from the model's account name and type when findAccount finds no match.
     */
    fun createAccountFromModel(): Account {
        val json = JSONObject()
        json.put("name", eventModel.accountName)
        json.put("type", eventModel.accountType)
        val account = Account.newInstance(json.toString())
        return account
    }

    /**
     * Deletes with the model as it stands and the current modification mode; unlike saveEvent it
     * doesn't run updateModel first.
     */
    fun deleteEvent() {
        eventInteractor.deleteEvent.deleteEvent(eventModel, modification)
    }

    /**
     * -1 means no message, and the message row is hidden exactly then.
     */
    @VisibleForTesting
    fun updateAttendeesMessage() {
        val messageRes = getAttendeesMessageRes()
        attendeesMessageSource.value = messageRes
        attendeesMessageStateSource.value = attendeesMessageStateSource.value?.apply {
            this.isVisible = messageRes != -1
        }
    }

    /**
     * Example on a restricted Lotus calendar: switching to all-day with two invitees empties the
     * list and hides the row; because the list is now empty, the row is also disabled, so invitees
     * can't be added back while all-day. Other calendars disable invitees only for local account
     * types.
     */
    @VisibleForTesting
    fun updateAttendeesState(isEditable: Boolean) {
        val model = eventModel
        if (model.isLotus && model.hasAttendeeRestrictions()) {
            // All-day events on such calendars can't keep their invitees
            val clearAttendees = allDay.value == true && attendees.value?.isNotEmpty() == true
            if (clearAttendees) {
                attendeesSource.value = emptyList()
            }
            attendeesStateSource.value = attendeesStateSource.value?.apply {
                this.isVisible = !clearAttendees && isEditable
                this.isEnabled = !(allDay.value == true && attendees.value?.isEmpty() == true)
                this.isEditable = this.isEnabled
            }
        } else {
            attendeesStateSource.value = attendeesStateSource.value?.apply {
                this.isVisible = isEditable
                this.isEnabled = !CalendarTimeZones.isLocalAccountType(account.value?.type)
                this.isEditable = this.isEnabled
            }
        }
        updateAttendeesMessage()
    }

    /**
     * Looks at the model's account type, not at the selected account.
     */
    fun isNotLocal(): Boolean {
        return !localAccountTypes.contains(eventModel.accountType)
    }

    /**
     * The end-early helper computes the new end from the current range, with 0 standing in for an
     * unloaded start or end; the flag is set after the end so that end-time observers see the new
     * end first.
     */
    fun setEndEarly(enabled: Boolean) {
        val helper = endEarlyEventHelper
        val start = calendarTime.value?.start?.timeInMillis ?: 0L
        val end = calendarTime.value?.end?.timeInMillis ?: 0L
        updateEndTime(helper.computeEndTime(enabled, start, end))
        setEndEarlyFlag(enabled)
    }

    @VisibleForTesting
    fun updateLocationState(isEditable: Boolean) {
        locationStateSource.value = locationStateSource.value?.apply {
            this.isVisible = isEditable
        }
    }

    /**
     * Read from calendarTime, so for all-day events this is the UTC start of the start date.
     */
    override val startMillis: Long
        get() = calendarTime.value!!.start.timeInMillis

    /**
     * Accounts load off the main thread; the list is then extended with calendar accounts and
     * published without duplicate email addresses. A result that isn't a MutableList publishes
     * null.
     */
    @VisibleForTesting
    fun fetchAccounts() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { accountsHolder.getAccounts() }
            val accountList = result as? MutableList<Account>
            addCalendarAccounts(accountList)
            accountsSource.value = accountList?.distinctBy { it.emailAddress }
        }
    }

    /**
     * Runs only while the mode is undecided: a recurring event launched with the dialog flag waits
     * for applyModificationChoice; every other event is edited as a whole (mode 3), which also
     * enables the fields.
     */
    @VisibleForTesting
    fun resolveModification() {
        if (modification == 0) {
            if (modifyDialogOnLaunch) {
                val recurrence = eventModel.rrule
                if (!recurrence.isNullOrEmpty()) {
                    showModifyDialogSource.value = true
                    return
                }
            }
            setAttendeeMode(3)
        }
    }

    /**
     * The calendar already named by the model's calendar URI is preferred, then the default one;
     * finding none raises the no-calendars event instead. Selection and the callback run on the
     * main thread.
     */
    @VisibleForTesting
    internal suspend fun setCalendarForNewEvent(
        calendars: List<CalendarRecord>,
        callOnCalendarSelected: () -> Unit
    ) {
        val calendar = eventModel.calendarUri?.let { calendarUri ->
            calendars.firstOrNull { it.calendarUri.toString() == calendarUri }
        } ?: findDefaultCalendar(calendars)
        if (calendar == null) {
            noCalendarsEventSource.value = ConsumableEvent(true)
        } else {
            withContext(Dispatchers.Main) {
                setCalendar(calendar)
                callOnCalendarSelected()
            }
        }
    }

    /**
     * Visible only when editable and the online meetings provider reports itself available.
     */
    fun updateOnlineMeetingState(isEditable: Boolean = canModify()) {
        onlineMeetingStateSource.value = onlineMeetingStateSource.value?.apply {
            this.isVisible = isEditable && onlineMeetingsDetailsProvider.isAvailable()
        }
    }

    /**
     * No calendars raises the no-calendars event and skips account loading; otherwise the
     * calendars are published, accounts load in a separate coroutine, and a calendar is chosen,
     * after which the callback runs.
     */
    @VisibleForTesting
    internal suspend fun fetchCalendars(callOnCalendarsReceive: () -> Unit) {
        val calendars = calendarLoaderManager?.getCalendars()
        if (calendars.isNullOrEmpty()) {
            noCalendarsEventSource.value = ConsumableEvent(true)
            return
        }
        calendarsSource.value = calendars
        fetchAccounts()
        setCalendarForNewEvent(calendars, callOnCalendarsReceive)
    }

    /**
     * Resets the message slot to -1, the value updateAttendeesMessage treats as no message.
     */
    fun hideAttendeesMessage() {
        attendeesMessageSource.value = -1
        attendeesMessageStateSource.value = attendeesMessageStateSource.value?.apply {
            this.isVisible = false
        }
    }

    /**
     * The first condition reads as (no account yet and a local account type) or no account on the
     * model; both look the account up by name. Otherwise the model's own account is kept if its
     * email matches the model's account name, else one is found by that name. Field states refresh
     * only when an account was already selected before this call.
     */
    @VisibleForTesting
    fun refreshCalendarState() {
        val hasAccount = account.value != null
        if (!hasAccount && CalendarTimeZones.isLocalAccountType(eventModel.accountType) || eventModel.account == null) {
            selectAccountFromModel()
        } else {
            val modelAccount = eventModel.account?.takeIf { it.emailAddress == eventModel.accountName }
                ?: findAccount(eventModel.accountName)
            if (modelAccount != null) {
                setAccount(modelAccount)
            }
        }
        setColor(eventModel.resolveColor())
        val allowedAvailability = eventModel.allowedAvailability
        if (allowedAvailability != null) {
            resetAvailabilityLabels()
            filterAvailability(availabilityValues, selectedAvailabilityLabels, allowedAvailability)
            validateAvailability()
        }
        val displayName = eventModel.calendarDisplayName
        setCalendarName(displayName ?: "")
        setMaxReminders(eventModel.maxReminders)
        if (!remindersChanged) {
            loadReminders()
        }
        val allowedReminders = eventModel.allowedReminders
        if (allowedReminders != null) {
            setAllowedReminders(allowedReminders)
        }
        if (hasAccount) {
            updateFieldStates()
        }
        val state = descriptionState.value
        if (state != null && state.isApplicable()) {
            val model = eventModel
            model.descriptionFormat = model.resolveDescriptionType()
        }
    }

    /** Whether [initialize] has run (the view model outlives a recreated fragment view). */
    fun isInitialized(): Boolean = ::eventInteractor.isInitialized

    /**
     * Order matters: the use cases and calendar repository must exist before loadData runs, and
     * the three models are filled from the same EventInfo so that later comparisons start equal.
     * Title and times are read from the EventInfo, then the launch flags and default invitees.
     */
    fun initialize(
        context: Context,
        bundle: Bundle,
        loaderManager: LoaderManager,
        onlineMeetingsDetailsProvider: OnlineMeetingsDetailsProvider
    ) {
        initRepositories(EventRepository.create(context, bundle), CalendarColorsRepository(context, loaderManager))
        this.onlineMeetingsDetailsProvider = onlineMeetingsDetailsProvider
        calendarLoaderManager = createCalendarRepository(loaderManager)
        val eventInfo = bundle.getParcelable<CalendarController.EventInfo>("key_event")
        if (eventInfo != null) {
            eventModel.populateFrom(context, eventInfo)
            savedEventModel.populateFrom(context, eventInfo)
            originalEventModel.populateFrom(context, eventInfo)
            getEventInfo(eventInfo)
        }
        modifyDialogOnLaunch = bundle.getBoolean("modify_dialog_on_launch")
        readOnly = bundle.getBoolean("key_read_only")
        setDefaultAttendees(bundle)
    }

    /**
     * Replaces entry at its position; if newValue is already in the list, nothing is replaced so
     * no duplicate appears. A null or missing entry leaves the list unchanged, and
     * remindersChanged is set in every case once the list exists.
     */
    fun replaceReminder(
        newValue: CalendarEventModel.ReminderEntry,
        entry: CalendarEventModel.ReminderEntry?
    ) {
        val currentReminders = remindersSource.value
        if (currentReminders != null) {
            var toReplace: CalendarEventModel.ReminderEntry? = null
            if (entry != null) {
                toReplace = currentReminders.firstOrNull { it == entry }
            }
            if (toReplace != null) {
                if (!currentReminders.contains(newValue)) {
                    val index = currentReminders.indexOf(toReplace)
                    currentReminders[index] = newValue
                }
                remindersSource.value = currentReminders
            }
            remindersChanged = true
        }
    }

    /**
     * Loads the title and the times of [eventInfo].
     */
    @VisibleForTesting
    fun getEventInfo(eventInfo: CalendarController.EventInfo) {
        val eventTitle = eventInfo.title?.takeUnless { it.isEmpty() }
        if (eventTitle != null) {
            titleSource.value = eventTitle
        }
        // A missing end gets the default end from the preferences. A new event with no URI and no
        // source event goes through setDefaultTimesBounds (timed, default zone); any other goes
        // through applyTimes with the start time's zone.
        val startMillis = eventInfo.startTime.toMillis(false)
        val endTime = eventInfo.endTime
        val newEndMillis = endTime?.toMillis(false)
            ?: EditEventHelper.constructDefaultEndTime(startMillis, preferences)
        val isAllDay = eventInfo.isAllDay()
        val timezone = TimeZone.getTimeZone(eventInfo.startTime.timezone)
        if (eventInfo.uri == null && eventInfo.sourceEventId == -1L) {
            setDefaultTimesBounds(startMillis, newEndMillis)
            return
        }
        applyTimes(startMillis, newEndMillis, timezone!!, isAllDay)
    }

    @VisibleForTesting
    fun initRepositories(eventRepository: EventRepository, calendarsColorsRepository: CalendarColorsRepository) {
        eventInteractor = EventUseCases(
            GetEventUseCase(app, eventRepository, calendarsColorsRepository, endEarlyEventHelper),
            EventSubmitter(eventRepository),
            DeleteEventUseCase(eventRepository),
            DiscardEventUseCase(eventRepository)
        )
        accountsHolder = AccountsHolder(AccountsLoader())
    }

    /**
     * This method sets up default start and end time for an event, to be used when user
     * is creating a new event.
     */
    fun setDefaultTimes() {
        // The zone is reapplied unchanged, so it shifts nothing; the end is set after the start,
        // overriding any shift that keepDuration caused.
        val startMillis = EditEventHelper.constructDefaultStartTime(System.currentTimeMillis())
        val endMillis = EditEventHelper.constructDefaultEndTime(startMillis, preferences)
        val zone = timeZone.value
        if (zone != null) {
            applyTimeZone(zone)
        }
        updateStartTime(startMillis)
        setEndTime(endMillis)
    }

    @VisibleForTesting
    fun updateRemindersState() {
        remindersStateSource.value = remindersStateSource.value?.apply {
            this.isVisible = eventModel.canHaveReminders()
        }
    }

    /**
     * Read from calendarTime, so for all-day events this is the UTC start of the end date, not the
     * exclusive end stored in the model.
     */
    override val endMillis: Long
        get() = calendarTime.value!!.end.timeInMillis

    /**
     * Load data from [CalendarEventModel] into views
     */
    @VisibleForTesting
    fun loadEventModel(calendarEventModel: CalendarEventModel, newEvent: Boolean = false) {
        // A model without a calendar skips the calendar refresh; for new events fetchCalendars
        // sets the calendar and then calls this method again through its callback.
        if (!calendarEventModel.hasNoCalendar()) {
            refreshCalendarState()
        }

        val eventTitle = calendarEventModel.title
        if (eventTitle != null) {
            setTitleValue(eventTitle)
        }

        val attendeesMap = calendarEventModel.attendees
        // An empty or absent invitee map leaves the current list as it is, which keeps invitees
        // set from the launch bundle.
        if (attendeesMap != null && attendeesMap.isNotEmpty()) {
            attendeesSource.value = attendeesMap.values.toList()
        }

        // newEvent, true for a preloaded result, routes a model without a URI through applyTimes
        // so its given times and all-day flag are kept.
        if (calendarEventModel.uri == null && !newEvent && calendarEventModel.sourceEventId == -1L) {
            setDefaultTimesBounds(calendarEventModel.startMillis, calendarEventModel.endMillis)
        } else {
            val timezone = TimeZone.getTimeZone(calendarEventModel.timezone)
            applyTimes(calendarEventModel.startMillis, calendarEventModel.endMillis, timezone,
                    calendarEventModel.allDay, newEvent)
        }

        setEndEarlyFlag(calendarEventModel.endEarly)

        val eventDescription = calendarEventModel.description
        if (eventDescription != null) {
            setDescription(eventDescription)
        }

        val fileAttachments = calendarEventModel.mAttachments
        if (fileAttachments != null) {
            attachmentsSource.value = fileAttachments.toMutableList()
        }

        val eventLocation = calendarEventModel.location
        if (eventLocation != null) {
            locationSource.value = eventLocation
        }

        maxRemindersSource.value = calendarEventModel.maxReminders
        val allowedReminders = calendarEventModel.allowedReminders
        if (allowedReminders != null) {
            calendarAllowedSource.value = allowedReminders
        }
        if (!remindersChanged) {
            loadReminders()
        }

        val rules = calendarEventModel.rrule
        if (rules != null) {
            eventRulesSource.value = rules
        }

        // Availability, privacy and online meeting switches are always loaded from the model,
        // unlike reminders, which stay as edited.
        availabilityIndex = calendarEventModel.availability
        setAvailability(availabilityIndex)
        setPrivateEvent(calendarEventModel.accessLevel == 1)
        setOnlineMeeting(calendarEventModel.isOnlineMeeting())
    }

    @VisibleForTesting
    fun getAttendeesMessageRes(): Int {
        if (CalendarTimeZones.isLocalAccountType(account.value?.type)) {
            return R.string.edit_event_can_not_add_invitees_label
        }
        if (eventModel.isLotus) {
            if (allDay.value == true) {
                return R.string.edit_event_can_not_add_invitees_when_all_day_lotus_label
            }
            return R.string.edit_event_fetching_availability_not_supported_lotus_label
        }
        return -1
    }

    /**
     * Apply correct timezone and time values to view fields to be displayed to user based on allDay
     * status.
     */
    @VisibleForTesting
    fun applyTimes(
        startMillisEvent: Long,
        endMillisEvent: Long,
        timezoneEvent: TimeZone,
        isAllDay: Boolean,
        newEvent: Boolean = false
    ) {
        // The all-day flag is set first so that setStartTime and setEndTime below already convert
        // values for all-day events.
        setAllDay(isAllDay)

        if (isAllDay) {
            // Preloaded all-day events keep the given zone and raw times unchanged, bypassing the
            // all-day conversions.
            if (newEvent) {
                applyTimeZone(timezoneEvent)
                startTimeSource.value = startMillisEvent
                endTimeSource.value = endMillisEvent
            } else {
                // Clearing the raw times first means applyTimeZone finds nothing to shift and
                // setDefaultTimes starts from empty values.
                startTimeSource.value = null
                endTimeSource.value = null

                val defaultTimeZone = getDefaultTimeZone()
                applyTimeZone(defaultTimeZone)

                // The stored end of an all-day event is exclusive
                val defaultTimeFromClick = endMillisEvent - 1L

                setDefaultTimes()

                // Events copied from another event take the given times directly.
                if (eventModel.sourceEventId != -1L) {
                    updateStartTime(startMillisEvent)
                    setEndTime(defaultTimeFromClick)
                } else {
                    // Remove timezone offset in order to get: effective time - timezone offset = relative millis
                    val startMillisWithoutTimezoneOffset = startMillisEvent - getDefaultTimeZone().getOffset(startMillisEvent)

                    // Example in a +02:00 zone: a start stored at 00:00 UTC moves back 7,200,000
                    // ms to 22:00 UTC the day before, which is 00:00 local on the intended date;
                    // toAllDayTimeZoneMillis then keeps that date with the time of day set by
                    // setDefaultTimes.
                    val endMillisWithoutTimezoneOffset = defaultTimeFromClick - getDefaultTimeZone().getOffset(defaultTimeFromClick)

                    updateStartTime(startMillisWithoutTimezoneOffset)
                    setEndTime(endMillisWithoutTimezoneOffset)
                }
            }
        } else {
            applyTimeZone(timezoneEvent)
            updateStartTime(startMillisEvent)
            setEndTime(endMillisEvent)
        }
    }

    @VisibleForTesting
    fun selectAccountFromModel() {
        val account = findAccount(eventModel.accountName)
        if (account != null) {
            setAccount(account)
            return
        }
        setAccount(createAccountFromModel())
    }

    @VisibleForTesting
    fun updateEventRulesState(isEditable: Boolean) {
        // Recurrence can be changed only when not editing a single instance; the row shows
        // whenever the event is editable.
        eventRulesStateSource.value = eventRulesStateSource.value?.apply {
            val editable = modification != 1
            this.isVisible = isEditable
            this.isEnabled = editable
            this.isEditable = editable
        }
    }

    /**
     * The modification mode doubles as the attendee mode that the form data source exposes.
     */
    override fun getAttendeeMode(): Int {
        return modification
    }

    /**
     * Replaces the whole list with the single entry while keeping the same list instance.
     */
    fun replaceAllReminders(entry: CalendarEventModel.ReminderEntry) {
        val currentReminders = remindersSource.value
        if (currentReminders != null) {
            currentReminders.clear()
            currentReminders.add(entry)
            remindersSource.value = currentReminders
            remindersChanged = true
        }
    }

    /**
     * Falls back to the mail provider's accounts while the loaded account list is still null; the
     * match is by email address.
     */
    @VisibleForTesting
    fun findAccount(accountName: String): Account? {
        val accountList = accountsSource.value ?: MailAppProvider.getInstance()?.allAccounts
        return accountList?.firstOrNull { it.emailAddress == accountName }
    }

    /**
     * Always produces a timed event in the default zone; the given times are used only when both
     * are present, otherwise the defaults are built.
     */
    @VisibleForTesting
    fun setDefaultTimesBounds(startTimeUser: Long? = null, endTimeUser: Long? = null) {
        setAllDay(false)
        val defaultTimeZone = getDefaultTimeZone()
        applyTimeZone(defaultTimeZone)
        if (startTimeUser == null || endTimeUser == null) {
            setDefaultTimes()
        } else {
            updateStartTime(startTimeUser)
            setEndTime(endTimeUser)
        }
    }

    /**
     * Equal values are ignored so observers aren't notified for an unchanged flag.
     */
    fun setEndEarlyFlag(enabled: Boolean) {
        if (enabled == endEarlySource.value) {
            return
        }
        endEarlySource.value = enabled
    }

    @VisibleForTesting
    fun updateTimeState(isEditable: Boolean) {
        timeStateSource.value = timeStateSource.value?.apply {
            this.isVisible = isEditable
        }
    }

    /**
     * Falls back to the default zone while the editor has none.
     */
    override val timeZoneId: String
        get() {
            val id = timeZone.value?.id
            if (id != null) {
                return id
            }
            return getDefaultTimeZone().id
        }

    /**
     * When the calendar's allowed values exclude the current one, the model's availability is
     * reset and the editor follows it.
     */
    fun validateAvailability() {
        if (!availabilityValues.contains(availabilityIndex)) {
            eventModel.resetAvailability()
            availabilityIndex = eventModel.availability
            setAvailability(availabilityIndex)
        }
    }

    fun updateEndTime(millis: Long) {
        // Same as setEndTime, including the all-day conversion.
        setEndTime(millis)
    }

    @VisibleForTesting
    fun updateFieldStates() {
        // All field states are computed from one canModify result; this runs on setAttendeeMode
        // and from refreshCalendarState once an account exists.
        val editable = canModify()
        updateEventState(editable)
        updateCalendarState(editable)
        updateAttendeesState(editable)
        updateAllDayState(editable)
        updateRangeFlags(editable)
        updateTimeState(editable)
        updateTimeZoneState(editable)
        updateEventRulesState(editable)
        updateEndEarlyState(editable)
        updateDescriptionState(editable)
        updateAttachmentsState(editable)
        updateLocationState(editable)
        updateOnlineMeetingState(editable)
        updateColorState(editable)
        updateRemindersState()
    }

    @VisibleForTesting
    suspend fun findDefaultCalendar(calendars: List<CalendarRecord>): CalendarRecord? {
        // Native calendar sync picks the default calendar. Otherwise the managed account's calendar is used.
        if (AccountUtils.isNativeCalendarSyncEnabled(app.applicationContext)) {
            return calendarLoaderManager?.getDefaultCalendar(calendars)
        }
        return calendarLoaderManager?.getManagedCalendar(calendars)
    }

    /**
     * All-day ends keep the chosen date with the current end's time of day.
     */
    fun setEndTime(millis: Long) {
        endTimeSource.value = if (allDay.value == true) toUtcMillis(millis) else millis
    }

    @VisibleForTesting
    fun updateTimeZoneState(isEditable: Boolean) {
        timeZoneStateSource.value = timeZoneStateSource.value?.apply {
            this.isVisible = allDay.value == false && isEditable
        }
    }

    override fun getEventModel(): CalendarEventModel {
        return eventModel
    }

    /**
     * Off stops setStartTime from moving the end with the start.
     */
    fun setKeepDuration(keep: Boolean) {
        keepDuration = keep
    }

    /** The colour row follows the model's event colour again (after the calendar changed). */
    fun refreshEventColor() {
        // Reapplies the model's own colour through setColor, which also recomputes the colour
        // row's visibility.
        setColor(eventModel.getEventColor())
    }

    fun showConflicts() {
        hasConflictsSource.value = true
    }

    fun hideConflicts() {
        hasConflictsSource.value = false
    }

    /** The invitees' availability preview is shown while the event has invitees. */
    fun getShowAvailabilityPreview(): LiveData<Boolean> {
        val show = MediatorLiveData<Boolean>()
        show.addSource(attendees) { show.value = it.isNotEmpty() }
        return show
    }

    /** Reads the invitees from the event model again (after the contacts permission is granted). */
    fun loadAttendees() {
        // Replaces the list with the model's invitees, empty included, and refreshes the message
        // because account or calendar limits may apply.
        attendeesSource.value = eventModel.attendees.values.toList()
        updateAttendeesMessage()
    }

    fun setStateSaved(saved: Boolean) {
        isStateSaved = saved
    }

    /** The event as saved becomes the one later edits are compared with. */
    fun onEventSaved() {
        // A copy is taken so that further edits to eventModel don't change the saved baseline.
        savedEventModel = CalendarEventModel(eventModel)
    }

    fun setAttendeeVisibility(visible: Boolean) {
        attendeeVisibilitySource.value = visible
    }

    fun setResponseRequested(requested: Boolean) {
        responseRequestedSource.value = requested
    }

    fun setColor(color: Int) {
        // The colour object is updated in place; it and the model change only when applyEvent
        // reports a change, while the row's visibility is recomputed every time.
        val colorState = colorSource.value!!
        if (colorState.applyEvent(color, eventModel)) {
            colorSource.value = colorState
            eventModel.setEventColor(color)
        }
        updateColorState()
    }

    @VisibleForTesting
    fun updateEventState(isEditable: Boolean) {
        // The title row is always editable, but enabled only when the event can be modified.
        eventStateSource.value = eventStateSource.value?.apply {
            this.isEditable = true
            this.isEnabled = isEditable
        }
    }

    /**
     * Parses the model's rule, not the editor's; an edited rule reaches the model only through
     * applyEventRules. No rule gives an empty recurrence.
     */
    override fun getRuleEvent(): EventRecurrence {
        val eventRecurrence = EventRecurrence()
        val eventRules = eventModel.rrule
        if (eventRules != null) {
            eventRecurrence.parse(eventRules)
        }
        return eventRecurrence
    }

    @VisibleForTesting
    fun updateRangeFlags(isEditable: Boolean = canModify()) {
        val timed = allDay.value == false
        var sameDay = false
        val rangeValid = timed && calendarTime.value?.rangeType == 0 && isEditable
        if (rangeValid) {
            val days = dayCount.value
            if (days != null && days == 0) {
                sameDay = true
            }
        }
        if (timedRangeValid.value != rangeValid) {
            timedRangeValidSource.value = rangeValid
        }
        if (singleDayRange.value != sameDay) {
            singleDayRangeSource.value = sameDay
        }
    }

    // True when nothing but the calendar defaults was set on a new event
    @VisibleForTesting
    fun isUntouchedNewEvent(): Boolean {
        // Every condition must hold: unchanged start, end and zone, not all-day, no rule, no
        // attachments, a first reminder of 10 minutes, access level 2, availability 0 and no
        // invitees; the model's own emptiness check then decides.
        val original = originalEventModel
        val model = eventModel
        if (original.startMillis == model.startMillis && original.endMillis == model.endMillis && !model.allDay &&
            model.timezone == original.timezone
        ) {
            if (eventModel.rrule == null && eventModel.mAttachments.size == 0) {
                val modelReminders = eventModel.reminders?.takeIf { it.isNotEmpty() }
                if (modelReminders != null) {
                    val entry = modelReminders[0]
                    if (entry != null && entry.minutes == 10) {
                        val latest = eventModel
                        if (latest.accessLevel == 2 && latest.availability == 0) {
                            if (latest.attendees.isEmpty()) {
                                return eventModel.isEmpty()
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    @VisibleForTesting
    fun setEventModel(newEventModel: CalendarEventModel) {
        eventModel = newEventModel
    }

    /**
     * Splits the comma-separated allowed methods and drops entries that aren't integers, so
     * "1,2,x" gives [1, 2]; nothing loaded gives an empty list.
     */
    fun getAllowedReminderMethods(): ArrayList<Int> {
        return calendarAllowedLive.value?.split(',')?.mapNotNull { it.toIntOrNull() }?.let { ArrayList(it) }
            ?: ArrayList()
    }

    fun isException(): Boolean {
        // An event is an exception when it points at an original event; applyModificationChoice
        // sets this for single-instance edits.
        return eventModel.originalEventId != -1L
    }

    /**
     * Editing one instance (mode 1) records the event's sync id and id as the original, turning
     * the edit into an exception. Otherwise a series without a counted instance is edited as a
     * whole (mode 3) with an editable rule; any other series becomes "this and following" (mode 2)
     * with the rule locked.
     */
    fun applyModificationChoice(thisEventOnly: Boolean) {
        if (thisEventOnly) {
            setAttendeeMode(1)
            val model = eventModel
            model.originalSyncId = model.syncId
            model.originalEventId = model.id
            recurrenceEditableSource.value = true
            return
        }
        setAttendeeMode(if (eventModel.recurrenceInstanceCount == 0L) 3 else 2)
        recurrenceEditableSource.value = eventModel.recurrenceInstanceCount == 0L
    }

    internal fun updateDayCount(range: EventTimeRange) {
        dayCountSource.value = range.getDayCount()
    }

    /**
     * Nothing can be edited until the mode is decided (0 blocks), besides the model's own check.
     */
    fun canModify(): Boolean {
        return eventModel.isModifiable() && modification != 0
    }

    fun setProgress(visible: Boolean) {
        progressSource.value = visible
    }

    fun loadData(preloadedResult: EventResult.Success? = null) {
        // The event is always fetched so savedEventModel reflects the stored event, while a
        // preloaded result, when given, becomes the working model. Stored events (with a URI) load
        // straight away; new ones load through the fetchCalendars callback after a calendar is
        // chosen, and copies of another event also load immediately. The status is published last,
        // after the mode is resolved.
        loadStatusSource.value = -1
        viewModelScope.launch {
            val result = eventInteractor.getEvent()
            if (result is EventResult.Success) {
                savedEventModel = result.event
            }
            val eventResult = preloadedResult ?: result
            if (eventResult !is EventResult.Success) {
                if (eventResult is EventResult.Error) {
                    loadStatusSource.value = eventResult.code
                }
                return@launch
            }
            eventModel = eventResult.event
            if (eventResult.event.uri != null) {
                loadEventModel(eventModel, preloadedResult != null)
                resolveModification()
                loadStatusSource.value = eventResult.code
                return@launch
            }
            fetchCalendars { loadEventModel(eventModel, preloadedResult != null) }
            if (eventResult.event.sourceEventId != -1L) {
                loadEventModel(eventModel, preloadedResult != null)
            }
            resolveModification()
            loadStatusSource.value = eventResult.code
        }
    }

    fun setInvitees(invitees: List<CalendarEventModel.Attendee>) {
        attendeesSource.value = invitees
    }

    /**
     * Invitees passed in the bundle as an address list replace the current list.
     */
    fun setDefaultAttendees(bundle: Bundle) {
        val emails = bundle.getString("attendees_email_list")
        if (emails != null) {
            val list = emails.toAttendees()
            setInvitees(list)
        }
    }

    /**
     * Requests a forced sync of the model's account for the calendar authority; without an account
     * on the model nothing is requested.
     */
    fun requestCalendarSync() {
        val account = eventModel.account
        if (account != null) {
            val syncAccount = android.accounts.Account(account.emailAddress, account.type)
            val extras = Bundle().apply {
                putBoolean("force", true)
            }
            ContentResolverFacade.requestSync(syncAccount, "com.jalvidor.calendar", extras)
        }
    }

    fun setLocation(location: Editable) {
        locationSource.value = location.toString()
    }

    @VisibleForTesting
    fun applyAllDay() {
        val state = allDayState.value
        if (state != null && state.isApplicable()) {
            val value = allDay.value
            if (value != null) {
                eventModel.allDay = value
            }
        }
    }

    @VisibleForTesting
    fun applyAttachments() {
        val state = attachmentsState.value
        if (state != null && state.isApplicable()) {
            val model = eventModel
            model.mAttachments.clear()
            if (attachments.value != null) {
                val current = attachments.value
                if (current != null && current.isNotEmpty()) {
                    model.mAttachments.addAll(attachments.value!!)
                }
            }
        }
    }

    @VisibleForTesting
    fun setAttendeeMode(attendeeMode: Int) {
        modification = attendeeMode
        removeParentAttachments()
        updateFieldStates()
    }

    override fun setDescription(text: String) {
        descriptionSource.value = text
    }

    /**
     * Update the model of the selected event.
     *
     * This method fetches the user choices from the various views and
     * updates all fields in the underlying model.
     *
     * @param useRawTimes if true, the entered times are stored as they are and the online
     * meeting details are left untouched.
     */
    fun updateModel(useRawTimes: Boolean = false) {
        applyTitle()
        applyAttendees()
        applyAllDay()
        applyTimeFields(useRawTimes)
        applyEventRules()
        applyDescription()
        applyAttachments()
        applyLocation()
        // Raw-time updates leave the online meeting details with the provider.
        if (!useRawTimes) {
            applyOnlineMeeting()
        }
        applyReminders()
        applyAvailability()
        applyColor()
        applyPrivacy()
    }

    fun setPrivateEvent(isPrivate: Boolean) {
        privateEventSource.value = isPrivate
    }

    /**
     * Load description from view into [CalendarEventModel]
     */
    @VisibleForTesting
    fun applyDescription() {
        val state = descriptionState.value
        if (state != null) {
            if (state.isApplicable()) {
                val model = eventModel
                val text = description.value
                model.description = if (text.isNullOrEmpty()) null else text
                model.descriptionFormat = model.resolveDescriptionType()
            }
        }
    }

    /**
     * Copies the model's reminders into a new editor list; a null list leaves the editor list
     * unchanged.
     */
    fun loadReminders() {
        val modelReminders = eventModel.reminders
        if (modelReminders != null) {
            remindersSource.value = modelReminders.toMutableList()
        }
    }

    @VisibleForTesting
    fun applyColor() {
        val state = colorState.value
        if (state != null && state.isApplicable()) {
            val value = color.value
            if (value != null) {
                eventModel.setEventColor(value.color)
            }
        }
    }

    /**
     * Logs the old and new rule before replacing the editor's rule; null clears it.
     */
    fun setRuleEvent(rules: String?) {
        LogUtils.d(TAG, "Old rrule:%s", eventRulesSource.value)
        LogUtils.d(TAG, "New rrule:%s", rules)
        eventRulesSource.value = rules
    }

    @VisibleForTesting
    fun applyAttendees() {
        val state = attendeesState.value
        if (state != null && state.isApplicable()) {
            val invitees = attendees.value
            if (invitees != null) {
                val attendeesMap = eventModel.attendees
                if (attendeesMap != null) {
                    attendeesMap.clear()
                    attendeesMap.putAll(invitees.associateBy { it.email })
                }
            }
        }
    }

    @VisibleForTesting
    fun setAllowedReminders(calendarAllowedReminders: String) {
        calendarAllowedSource.value = calendarAllowedReminders
    }

    @VisibleForTesting
    fun applyLocation() {
        val state = locationState.value
        if (state != null && state.isApplicable()) {
            val model = eventModel
            val text = location.value
            model.location = if (text.isNullOrEmpty()) null else text
        }
    }

    @VisibleForTesting
    fun setMaxReminders(maxReminders: Int) {
        maxRemindersSource.value = maxReminders
    }

    /**
     * One picker per loaded calendar, marked selected when owner, account name and id all match
     * the model; empty while no calendars are loaded.
     */
    val calendarPickersList: ArrayList<CalendarPicker>
        get() = calendarsLive.value?.map {
            it.toCalendarPicker(
                eventModel.ownerAccount == it.ownerAccount && eventModel.accountName == it.accountName &&
                    eventModel.calendarId == it.id
            )
        }?.toCollection(ArrayList()) ?: ArrayList()

    @VisibleForTesting
    fun applyOnlineMeeting() {
        if (onlineMeeting.value == true) {
            eventModel.removeOnlineMeetingInfo()
        }
        appendOnlineMeetingDetails(eventModel)
    }

    /**
     * Equal names are ignored so observers aren't notified for an unchanged value.
     */
    fun setCalendarName(name: String) {
        if (name == calendarNameSource.value) {
            return
        }
        calendarNameSource.value = name
    }
}
