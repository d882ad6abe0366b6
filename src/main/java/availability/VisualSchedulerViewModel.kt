package availability

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.Time
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calendar.ui.CalendarEvent2
import app.common.result.Result
import app.mvvm.Event
import app.suggestions.SuggestedTimeSlotUIModel
import app.suggestions.SuggestedTimeSlotsRequestRM
import app.suggestions.SuggestionsDialogUiModel
import app.suggestions.TimeSlotAttendee
import app.suggestions.createTimeSlotUiModel
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.visualscheduler.Availability
import com.jalvidor.calendar.visualscheduler.VisualSchedulerActivity
import com.jalvidor.emailcommon.provider.Account
import kotlinx.coroutines.launch
import logging.Logger
import java.util.Date
import java.util.TimeZone

/**
 * State of the visual scheduler: the new event (title, start, end, time zone), its attendees and
 * their availability on the selected day, and the suggested time slots. Shared by the scheduler
 * activity, its day view and invitee fragments, the suggestions dialog, the event editor and the
 * invite hero card (each gets it from its activity's ViewModelProvider).
 */
class VisualSchedulerViewModel : ViewModel() {

    private val repository by lazy { VisualSchedulerRepository() }

    /** Start of the new event in millis; null until loaded. */
    val startMillis = MutableLiveData<Long?>()

    /** End of the new event in millis; null until loaded. */
    val endMillis = MutableLiveData<Long?>()

    /** Color of the scheduler's toolbar, from the launching screen. */
    var toolbarColor: Int? = null

    /** The toolbar color the suggestions dialog takes. */
    val accountTypeHint: Int?
        get() = toolbarColor

    private var slotsInitialized = false

    /** True once the suggested time slots have been requested and not yet closed. */
    val timeSlotsInitialized: Boolean
        get() = slotsInitialized

    private val title = MutableLiveData<String>()
    private val eventDetails = MutableLiveData<CalendarEvent2>()
    private val eventSlots = MutableLiveData<List<AvailabilitySlot>>()
    private val selectedDate = MutableLiveData<Date>()
    private val attendeeAvailability = MutableLiveData<Map<CalendarEventModel.Attendee, Availability>>()
    private val busyCount = MutableLiveData<Int>()
    private val hasConflicts = MutableLiveData<Event<Boolean>>()
    private val loadingEvent = MutableLiveData<Result<Boolean>>()

    /** The suggested time slots shown by the suggestions dialog. */
    val suggestedTimeSlots = MutableLiveData<List<SuggestedTimeSlotUIModel>>()

    /** The suggestions dialog's state: the original slot, the selected one, loading and empty flags. */
    val slotPicker = MutableLiveData<SuggestionsDialogUiModel>()

    private var appContext: Context? = null
    private var accountId = -1L
    private var accountEmail: String = ""
    private var accountType = -1
    private var isOAuthAccount = false
    private var timeZone: TimeZone? = null
    private var attendees: List<CalendarEventModel.Attendee> = emptyList()
    private var originalEvent: CalendarEventModel? = null
    private var localEvents: List<CalendarEvent2> = emptyList()
    private var availabilityMap: Map<CalendarEventModel.Attendee, List<AvailabilitySlot>> = emptyMap()

    /** The time zone of the event, or the device's when none was given. */
    val timeZone2: TimeZone
        get() = timeZone ?: TimeZone.getDefault()

    fun hasTimeZone(): Boolean = timeZone != null

    fun getTitle(): LiveData<String> = title

    fun getEventDetails(): LiveData<CalendarEvent2> = eventDetails

    fun getEventSlots(): LiveData<List<AvailabilitySlot>> = eventSlots

    fun getSelectedDate(): LiveData<Date> = selectedDate

    fun getAttendeeAvailability(): LiveData<Map<CalendarEventModel.Attendee, Availability>> = attendeeAvailability

    fun getBusyCount(): LiveData<Int> = busyCount

    fun getHasConflicts(): LiveData<Event<Boolean>> = hasConflicts

    /** Success(true) once a load finds attendees whose calendars cannot be read. */
    fun getLoadingEvent(): LiveData<Result<Boolean>> = loadingEvent

    fun getAccountEmail(): String = accountEmail

    /**
     * Reads the event and account from the extras VisualSchedulerActivity.createIntent puts, then
     * loads the attendees' availability.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun loadFromIntent(context: Context, intent: Intent) {
        appContext = context.applicationContext
        accountEmail = intent.getStringExtra(VisualSchedulerActivity.accountEmailKey) ?: ""
        accountType = intent.getIntExtra(VisualSchedulerActivity.accountTypeKey, -1)
        Account.findByEmailAddress(context, accountEmail)?.let { account ->
            accountId = account.getId()
            isOAuthAccount = account.getIncomingAuth(context)?.isOAuth() ?: false
        }
        intent.getStringExtra(VisualSchedulerActivity.timeZoneKey)?.let { timeZone = TimeZone.getTimeZone(it) }
        originalEvent = intent.getSerializableExtra(VisualSchedulerActivity.originalEventKey) as? CalendarEventModel
        attendees = (intent.getSerializableExtra(VisualSchedulerActivity.attendeesKey) as? List<CalendarEventModel.Attendee>)
            ?: emptyList()
        title.value = intent.getStringExtra(VisualSchedulerActivity.titleKey) ?: ""
        val start = intent.getLongExtra(VisualSchedulerActivity.startTimeKey, System.currentTimeMillis())
        setTimeRange(start, intent.getLongExtra(VisualSchedulerActivity.endTimeKey, start))
        selectedDate.value = Date(start)
        refreshAvailability()
    }

    /** Loads the event of an invite's intent (the hero card's "view in scheduler" intent). */
    fun handleIntent(context: Context, intent: Intent) = loadFromIntent(context, intent)

    /** The editor's account and attendees: sets them and loads the attendees' availability. */
    fun loadAvailability(context: Context, accountUri: Uri?, email: String?, color: Int?,
                         attendees: List<CalendarEventModel.Attendee>?) {
        appContext = context.applicationContext
        email?.let { accountEmail = it }
        color?.let { toolbarColor = it }
        accountUri?.let { uri ->
            accountId = ContentUris.parseId(uri)
            Account.findById(context, accountId)?.let { account ->
                isOAuthAccount = account.getIncomingAuth(context)?.isOAuth() ?: false
            }
        }
        attendees?.let { this.attendees = it }
        refreshAvailability()
    }

    fun setAttendees(attendees: List<CalendarEventModel.Attendee>?) {
        this.attendees = attendees ?: emptyList()
        refreshAvailability()
    }

    fun updateTitle(title: String?) {
        this.title.value = title ?: ""
        updateEventDetails()
    }

    fun setOriginalEvent(event: CalendarEventModel?) {
        originalEvent = event
    }

    /** Moves the new event to [start]..[end] and recomputes the attendees' availability for it. */
    fun setTimeRange(start: Long, end: Long) {
        startMillis.value = start
        endMillis.value = end
        updateEventDetails()
        updateAvailabilityState()
    }

    /** The day view's selected day: the new event keeps its times of day and moves to that day. */
    fun selectDateMillis(millis: Long) {
        moveToDay(millis)
    }

    /** Moves the new event to the day of [millis]; true if it moved (its availability is then reloaded). */
    private fun moveToDay(millis: Long): Boolean {
        val start = startMillis.value ?: millis
        val duration = (endMillis.value ?: start) - start
        val day = AvailabilityHelper.getStartOfDay(Date(millis), timeZone2)
        val offset = start - AvailabilityHelper.getStartOfDay(Date(start), timeZone2).timeInMillis
        val newStart = day.timeInMillis + offset
        selectedDate.value = Date(millis)
        if (newStart == start) {
            return false
        }
        setTimeRange(newStart, newStart + duration)
        refreshAvailability()
        return true
    }

    /** The day view's local events (the account's own calendar) for the shown day. */
    fun setEvents(events: List<CalendarEvent2>) {
        localEvents = events
        updateAvailabilityState()
    }

    /**
     * The day view moved to the Julian days [startDay]..[endDay]: the new event moves to the first
     * of them, as for a selected date; [refresh] reloads the availability even when the day is
     * unchanged.
     */
    fun updateTimeRange(startDay: Int, endDay: Int, refresh: Boolean) {
        val time = Time(timeZone2.id)
        time.setJulianDay(startDay)
        val moved = moveToDay(time.toMillis(true))
        if (refresh && !moved) {
            refreshAvailability()
        }
    }

    /** Requests the attendees' availability for the day of the new event. */
    fun refreshAvailability() {
        val start = startMillis.value ?: return
        val requestDate = AvailabilityHelper.getStartOfDay(Date(start), timeZone2).time
        val requestAttendees = attendees
        availabilityMap = AvailabilityHelper.getEventAvailabilityByAttendee(requestAttendees)
        updateAvailabilityState()
        if (requestAttendees.isEmpty() || accountId == -1L) {
            return
        }
        val request = AvailabilityRequestRM(requestAttendees, requestDate, accountId, accountEmail, accountType,
            isOAuthAccount, timeZone2, (endMillis.value ?: start) - start)
        viewModelScope.launch {
            try {
                val result = repository.getAvailability(request)
                val known = result?.filterValues { it != null }?.mapValues { it.value!! } ?: emptyMap()
                val parsed = AvailabilityHelper.parseAvailabilityMap(requestDate, known, timeZone2, accountEmail)
                availabilityMap = AvailabilityHelper.mergeAvailabilityMaps(
                    AvailabilityHelper.getEventAvailabilityByAttendee(requestAttendees), parsed)
                updateAvailabilityState()
                loadingEvent.value = Result.Success(availabilityMap.values.any { AvailabilityHelper.isUnknownOnly(it) })
            } catch (e: Exception) {
                Logger.error(AvailabilityHelper.logTag, "Loading availability failed: " + e.message)
            }
        }
    }

    /** Requests the first suggested time slots for the event's attendees, starting on its day. */
    fun initSuggestedTimeSlotsData() {
        slotsInitialized = true
        suggestedTimeSlots.value = emptyList()
        val start = startMillis.value ?: return
        slotPicker.value = SuggestionsDialogUiModel(createCurrentSlot(), emptyStateVisible = false,
            showMoreBtnVisible = false)
        loadTimeSlots(AvailabilityHelper.getStartOfDay(Date(start), timeZone2).time)
    }

    /** Requests further suggested time slots, from the day after the last one shown. */
    fun loadMoreTimeSlots() {
        val last = suggestedTimeSlots.value?.lastOrNull()?.endDate ?: return initSuggestedTimeSlotsData()
        val next = AvailabilityHelper.getStartOfDay(last, timeZone2)
        next.add(java.util.Calendar.DAY_OF_MONTH, 1)
        slotPicker.value?.loadingVisible = true
        loadTimeSlots(next.time)
    }

    fun clearSuggestedTimeSlots() {
        suggestedTimeSlots.value = emptyList()
        slotPicker.value = null
    }

    fun setTimeSlotsInitialized(initialized: Boolean) {
        slotsInitialized = initialized
    }

    /** Marks [item] as the chosen slot; the dialog's done action applies it. */
    fun selectTimeSlot(item: SuggestedTimeSlotUIModel) {
        suggestedTimeSlots.value?.forEach { it.selectedSlot = it === item }
        slotPicker.value?.let { model ->
            model.currentSelectedTimeSlot = item
            model.enabled = item !== model.originalItem
        }
    }

    /** Moves the new event to the chosen suggested slot. */
    fun refreshSelectedTimeSlot() {
        val selected = slotPicker.value?.currentSelectedTimeSlot ?: return
        setTimeRange(selected.startDate.time, selected.endDate.time)
        selectedDate.value = selected.startDate
        refreshAvailability()
    }

    private fun loadTimeSlots(requestDate: Date) {
        val context = appContext ?: return
        val start = startMillis.value ?: return
        val durationMinutes = (((endMillis.value ?: start) - start) / 60000L).toInt()
        val request = SuggestedTimeSlotsRequestRM(attendees, requestDate, accountId, accountEmail, accountType,
            isOAuthAccount, timeZone2, durationMinutes)
        viewModelScope.launch {
            val slots = try {
                repository.getSuggestedTimeSlots(request)
            } catch (e: Exception) {
                Logger.error(AvailabilityHelper.logTag, "Loading suggested time slots failed: " + e.message)
                null
            }
            val models = slots?.map { slot ->
                createTimeSlotUiModel(slot.startDate, slot.endDate, slot.timeSlotAttendees.map {
                    TimeSlotAttendee(it.email, it.displayName, it.availability.toAvailability())
                }, context)
            } ?: emptyList()
            val all = (suggestedTimeSlots.value ?: emptyList()) + models
            suggestedTimeSlots.value = all
            slotPicker.value?.let { model ->
                model.loadingVisible = false
                model.emptyStateVisible = all.isEmpty()
                model.showMoreBtnVisible = models.isNotEmpty()
            }
        }
    }

    /** The event's own slot, with each attendee's availability over it. */
    private fun createCurrentSlot(): SuggestedTimeSlotUIModel {
        val start = startMillis.value ?: 0L
        val end = endMillis.value ?: start
        val availability = attendeeAvailability.value ?: emptyMap()
        return createTimeSlotUiModel(Date(start), Date(end), attendees.map {
            TimeSlotAttendee(it.email ?: "", it.name, availability[it] ?: Availability.UNKNOWN)
        }, appContext!!)
    }

    private fun updateEventDetails() {
        val event = CalendarEvent2()
        event.title = title.value
        event.startMillis = startMillis.value ?: 0L
        event.endMillis = endMillis.value ?: event.startMillis
        eventDetails.value = event
    }

    /**
     * Recomputes the slots drawn behind the day view (all attendees' busy and tentative times,
     * combined), each attendee's availability over the event, the busy count and the conflict flag.
     */
    private fun updateAvailabilityState() {
        val start = startMillis.value ?: return
        val end = endMillis.value ?: start
        val requestDate = AvailabilityHelper.getStartOfDay(Date(start), timeZone2).time
        val localSlots = AvailabilityHelper.getEventAvailability(requestDate, localEvents, true, timeZone2)
        val slotsByAttendee = availabilityMap.mapValues { (attendee, slots) ->
            if (attendee.isSelf && localSlots.isNotEmpty()) AvailabilityHelper.combineAvailability(slots, localSlots) else slots
        }
        eventSlots.value = slotsByAttendee.values.fold(emptyList<AvailabilitySlot>()) { acc, slots ->
            AvailabilityHelper.combineAvailability(acc, slots)
        }
        val startMinute = AvailabilityHelper.getStartMinuteOfDay(requestDate, start, timeZone2)
        val endMinute = AvailabilityHelper.getEndMinuteOfDay(requestDate, end, timeZone2)
        val perAttendee = slotsByAttendee.mapValues { (_, slots) ->
            AvailabilityHelper.getAvailabilityInRange(startMinute, endMinute, slots)
        }
        attendeeAvailability.value = perAttendee
        val busy = perAttendee.values.count { it == Availability.BUSY }
        busyCount.value = busy
        hasConflicts.value = Event(busy > 0)
    }
}
