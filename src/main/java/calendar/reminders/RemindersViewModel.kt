/*
 * Holds the editing state of a reminder picker as LiveData. It covers preset minute choices and a
 * custom reminder made of a day offset plus an interval, with separate paths for all-day and timed
 * events. Callers configure it first (setScreenTag, setAllDay, setRemindersEnabled,
 * setCustomMinutes, loadMinuteOptions), because later selection and save logic reads those plain
 * fields. Selections arrive through selectMinute, selectMinuteValue, applyAllDayOption and the
 * setters. Forever-observers registered in init keep dayOffset and intervalIndex consistent, turn
 * intervalIndex into an interval enum and tie noSelection to the preset index. canSave is
 * recomputed by updateSaveEnabled under rules that depend on screenTag.
 */
package calendar.reminders

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.event.redesignedevent.model.AllDayCustomReminderInterval
import com.jalvidor.calendar.event.redesignedevent.model.AllDayReminderOption
import com.jalvidor.calendar.event.redesignedevent.model.CustomReminderTimeInterval
import com.jalvidor.calendar.event.redesignedevent.model.RedesignedReminderEntry
import com.jalvidor.calendar.event.redesignedevent.model.ReminderTimeInterval
import com.jalvidor.email.R
import java.util.Calendar
import java.util.TimeZone

/**
 * The application is kept to read resources and preferences and to build labels.
 */
class RemindersViewModel(private val application: Application) : AndroidViewModel(application) {

    /**
     * Minute value of the chosen preset for timed events; all-day presets set selectedAllDayOption
     * instead and leave this untouched.
     */
    private val selectedMinute = MutableLiveData<Int?>()
    private val selectedMinuteData: LiveData<Int?> = selectedMinute

    /**
     * Position of the highlighted preset; null means no preset, which the init observer mirrors
     * into noSelection.
     */
    private val selectedMinuteIndex = MutableLiveData<Int?>()
    private val selectedMinuteIndexData: LiveData<Int?> = selectedMinuteIndex

    private val selectedInterval = MutableLiveData<ReminderTimeInterval?>()
    private val selectedIntervalData: LiveData<ReminderTimeInterval?> = selectedInterval

    /**
     * Starts at -1 as a sentinel that initCustomDefaults checks; setIntervalIndex never writes
     * negative values, so only the initial value can be -1.
     */
    private val intervalIndex = MutableLiveData<Int?>(-1)
    private val intervalIndexData: LiveData<Int?> = intervalIndex

    /**
     * Count used with the chosen interval; the init observers keep it so that, when both are set,
     * an offset of 0 pairs only with interval 0.
     */
    private val dayOffset = MutableLiveData<Int?>()
    private val dayOffsetData: LiveData<Int?> = dayOffset

    /**
     * Starts false, so on the preset screen canSave stays false until a preset or a custom
     * reminder is chosen.
     */
    private val noSelection = MutableLiveData<Boolean?>(false)
    private val noSelectionData: LiveData<Boolean?> = noSelection

    /**
     * Set true once a custom reminder has been filled in; canSubmitReminder needs it together with
     * noSelection.
     */
    private val timeSelected = MutableLiveData<Boolean?>(false)
    private val timeSelectedData: LiveData<Boolean?> = timeSelected

    private val selectedCustomValue = MutableLiveData<Int?>()
    private val selectedCustomValueData: LiveData<Int?> = selectedCustomValue

    private val selectedCustomIndex = MutableLiveData<Int?>()
    private val selectedCustomIndexData: LiveData<Int?> = selectedCustomIndex

    /**
     * Filled only after observeDayLabels has registered its observer.
     */
    private val labels = MutableLiveData<List<String>>()
    private val labelsData: LiveData<List<String>> = labels

    private val selectedAllDayOption = MutableLiveData<AllDayReminderOption?>(null)
    private val selectedAllDayOptionData: LiveData<AllDayReminderOption?> = selectedAllDayOption

    /**
     * Time of day for all-day custom reminders; formatting reads only its hour and minute.
     */
    private val selectedTime = MutableLiveData<Calendar?>()
    private val selectedTimeData: LiveData<Calendar?> = selectedTime

    /**
     * Written only by updateSaveEnabled, which runs whenever a source added in init emits.
     */
    private val canSave = MediatorLiveData<Boolean?>()

    private var dataLoaded = false

    private var reminderEntry: CalendarEventModel.ReminderEntry? = null

    /**
     * Assigned by loadMinuteOptions; selecting presets for timed events before that throws, since
     * the property is lateinit.
     */
    private lateinit var minuteValues: ArrayList<Int>
    private lateinit var minuteLabels: List<String>

    /**
     * Reminder method codes whose positions are shared with getReminderMethodLabels and
     * selectCustomInterval.
     */
    private var customMinutes = ArrayList<Int>()

    private var allDay = false

    private var remindersEnabled = false

    private var screenTag: String? = null

    init {
        // selectedTime and timeSelected are not sources, so changing only them does not recompute
        // canSave.
        canSave.addSource(selectedMinuteData) { updateSaveEnabled() }
        canSave.addSource(selectedCustomValueData) { updateSaveEnabled() }
        canSave.addSource(intervalIndexData) { updateSaveEnabled() }
        canSave.addSource(dayOffsetData) { updateSaveEnabled() }
        canSave.addSource(noSelectionData) { updateSaveEnabled() }
        canSave.addSource(selectedAllDayOptionData) { updateSaveEnabled() }

        // The position defaults to the first method, but selectedCustomValue stays null until
        // selectCustomInterval runs.
        selectedCustomIndex.value = 0

        // Setting offset 0 forces interval 0, and raising the offset while the interval is 0 moves
        // the interval to 1.
        dayOffsetData.observeForever {
            it?.let {
                if (it == 0 && !(intervalIndex.value?.equals(0) ?: false)) intervalIndex.value = 0
                else if (it > 0 && (intervalIndex.value?.equals(0) ?: false)) intervalIndex.value = 1
            }
        }

        // Mirrors the rule from the interval side; the equality checks stop the two observers from
        // writing back and forth, e.g. offset 0 sets interval 0, which finds the offset already 0
        // and writes nothing.
        intervalIndexData.observeForever {
            it?.let {
                if (it == 0 && !(dayOffsetData.value?.equals(0) ?: false)) dayOffset.value = 0
                else if (it != 0 && dayOffsetData.value?.equals(0) == true) dayOffset.value = 1
            }
        }

        // Turning noSelection on clears the highlighted preset; the null check avoids a redundant
        // emission.
        noSelectionData.observeForever {
            if (it == true && selectedMinuteIndex.value != null) selectedMinuteIndex.value = null
        }

        // Any preset choice sets noSelection false, and clearing the index sets it true.
        selectedMinuteIndexData.observeForever { noSelection.value = it == null }

        // Picks the all-day or timed enum by position, so allDay must be set before intervals are
        // chosen; the -1 sentinel is skipped.
        intervalIndexData.observeForever {
            if (it!! > -1) {
                selectedInterval.value = if (allDay) AllDayCustomReminderInterval.values()[it] else CustomReminderTimeInterval.values()[it]
            }

        }
    }

    // Setup
    fun setScreenTag(screenTag: String?) {
        this.screenTag = screenTag
    }

    fun setAllDay(value: Boolean) {
        allDay = value
    }

    fun setRemindersEnabled(value: Boolean) {
        remindersEnabled = value
    }

    fun setDataLoaded(value: Boolean) {
        dataLoaded = value
    }

    fun isDataLoaded() = dataLoaded

    fun isAllDay() = allDay

    // Public API used by outside world

    fun getScreenTag() = screenTag

    /**
     * Each call registers another forever-observer that rebuilds labels for the current offset
     * with the all-day or timed helper.
     */
    fun observeDayLabels() {
        dayOffsetData.observeForever {
            it?.let {
                labels.value = if (allDay) getCustomAllDayLabels(application, it) else {
                    getTimeLabels(application, it)
                }
            }
        }
    }

    /**
     * The option variant picks the interval position and supplies the offset, e.g. WeekBeforeEvent
     * with weeks 2 gives offset 2 and interval 2.
     */
    fun applyAllDayOption(option: AllDayReminderOption): Unit {
        when (option) {
            is AllDayReminderOption.OnDayOfEvent -> {
                setDayOffset(0)
                setIntervalIndex(0)
            }
            is AllDayReminderOption.DayBeforeEvent -> {
                setDayOffset(option.days)
                setIntervalIndex(1)
            }
            is AllDayReminderOption.WeekBeforeEvent -> {
                setDayOffset(option.weeks)
                setIntervalIndex(2)
            }
        }
        // Millis are read as a UTC time of day, and formatAllDayReminder reads the same UTC hour
        // and minute back.
        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        cal.timeInMillis = option.millis
        setSelectedTime(cal)

        setTimeSelected(true)

        // Clear other reminder states
        setNoSelection(true)
    }

    /**
     * Joins the offset with the label at the interval position, e.g. offset 10 and interval 1 give
     * "10 " followed by labels[1]; returns null until both are set.
     */
    fun formatMinuteSummary(): String? {
        val dayOffsetValue = dayOffset.value ?: return null
        val intervalIndexValue = intervalIndex.value ?: return null
        return "$dayOffsetValue ${labels.value?.get(intervalIndexValue)}"
    }

    /**
     * Rebuilds an AllDayReminderOption from the custom editor and formats it; selectedInterval
     * must hold an AllDayCustomReminderInterval, which the init observer stores only when allDay
     * is true.
     */
    fun formatAllDayReminder(): String? {
        val offset = dayOffset.value ?: return null
        val interval = selectedInterval.value ?: return null
        val cal = selectedTime.value ?: return null
        // Keeps only hour and minute of the selected time and turns them back into a time-of-day
        // value.
        val millis = toMillis(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE))
        val option = when (interval as AllDayCustomReminderInterval) {
            AllDayCustomReminderInterval.ON_DAY_OF_EVENT -> AllDayReminderOption.OnDayOfEvent(millis)
            AllDayCustomReminderInterval.DAYS_BEFORE_EVENT -> AllDayReminderOption.DayBeforeEvent(millis, offset)
            AllDayCustomReminderInterval.WEEKS_BEFORE_EVENT -> AllDayReminderOption.WeekBeforeEvent(millis, offset)
        }
        return option.formatAllDayOption(application)
    }

    /**
     * Maps an option to one of the three preset positions of createAllDayOption, or null; only the
     * fixed preset time matches, e.g. DayBeforeEvent with days 1 gives 1, days 2 gives null.
     */
    fun getMinuteValueForOption(option: AllDayReminderOption): Int? {
        if (option.millis != 32400000L) return null

        if (option is AllDayReminderOption.OnDayOfEvent) {
            return 0
        }
        if (option is AllDayReminderOption.DayBeforeEvent) {
            return if (option.days == 1) 1 else null
        }
        if (option is AllDayReminderOption.WeekBeforeEvent) {
            return if (option.weeks == 1) 2 else null
        }
        return null
    }

    /**
     * Builds 9 AM on the epoch day in the time zone CalendarUtils reports and asks for the all-day
     * preset labels at that time.
     */
    fun getDefaultTimeLabels(): List<String> {
        val cal = Calendar.getInstance(TimeZone.getTimeZone(CalendarUtils.getTimeZone(application.applicationContext, null)))
        cal.timeInMillis = 0
        cal.set(Calendar.HOUR, 9)
        cal.set(Calendar.AM_PM, Calendar.AM)
        return getAllDayReminderLabels(application.applicationContext, cal.timeInMillis)
    }

    /**
     * Codes not in customMinutes are ignored.
     */
    fun selectCustomMinute(minute: Int) {
        customMinutes.indexOf(minute).takeIf { it != -1 }?.let { selectCustomInterval(it) }
    }

    /**
     * Does nothing while customMinutes is empty; the index is not range-checked, so it must be a
     * valid position.
     */
    fun selectCustomInterval(index: Int) {
        if (customMinutes.isNotEmpty()) {
            selectedCustomIndex.value = index
            selectedCustomValue.value = customMinutes[index]
        }
    }

    /**
     * A negative index clears every preset selection, which through the init observer also turns
     * noSelection on.
     */
    fun selectMinute(index: Int) {
        if (index < 0) {
            selectedMinuteIndex.value = null
            selectedMinute.value = null
            selectedAllDayOption.value = null
            return
        }
        // Re-selecting the same index writes nothing, so observers do not fire again.
        if (selectedMinuteIndex.value?.equals(index) != true) {
            selectedMinuteIndex.value = index
            if (allDay) {
                selectedAllDayOption.value = createAllDayOption(index)
            } else {
                selectedMinute.value = minuteValues[index]
            }
        }
    }

    /**
     * A value matching a preset selects that preset; any other value is spread into the custom
     * offset and interval editor.
     */
    fun selectMinuteValue(minute: Int) {
        if (allDay) {
            AllDayReminderOption.fromMinutes(minute).let {
                getMinuteValueForOption(it)?.let {
                    selectMinute(it)
                    return
                }
                applyAllDayOption(it)
            }
        } else {
            minuteValues.indexOf(minute).takeIf { it != -1 }?.let {
                selectMinute(it)
                return
            }

            // RedesignedReminderEntry splits the minutes into a count and an interval;
            // observeDayLabels runs before setDayOffset so labels are rebuilt for the new offset.
            CalendarEventModel.ReminderEntry.valueOf(minute).let {
                RedesignedReminderEntry.fromReminderEntry(it).let {
                    observeDayLabels()
                    setDayOffset(it.customReminderTime)
                    CustomReminderTimeInterval.values().indexOf(it.customReminderInterval)
                            .apply { setIntervalIndex(this) }
                    // timeSelected and noSelection together let canSubmitReminder pass for this
                    // custom value.
                    setTimeSelected(true)
                    setNoSelection(true)
                }

            }
        }
    }

    fun clearDayOffset() {
        dayOffset.value = null
    }

    /**
     * Writes only on change, so the sync observers are not triggered needlessly.
     */
    fun setDayOffset(index: Int) {
        if (dayOffset.value == null || (index != dayOffset.value)) {
            dayOffset.value = index
        }
    }

    /**
     * Negative indices are ignored, so callers cannot restore the -1 sentinel.
     */
    fun setIntervalIndex(index: Int) {
        if (index > -1 && (intervalIndex.value == null || index != intervalIndex.value)) {
            intervalIndex.value = index
        }
    }

    fun setSelectedInterval(reminderTimeInterval: ReminderTimeInterval) {
        if (selectedInterval.value != reminderTimeInterval) {
            selectedInterval.value = reminderTimeInterval
        }
    }

    fun setSelectedTime(cal: Calendar) {
        if (selectedTime.value != cal) {
            selectedTime.value = cal
        }
    }

    fun setTimeSelected(value: Boolean) {
        if (timeSelected.value != value) {
            timeSelected.value = value
        }
    }

    fun setNoSelection(value: Boolean) {
        if (noSelection.value != value) {
            noSelection.value = value
        }
    }

    fun setReminderEntry(reminderEntry: CalendarEventModel.ReminderEntry?) {
        this.reminderEntry = reminderEntry
    }

    /**
     * The passed list is changed and stored itself, not copied.
     */
    fun setCustomMinutes(customMinutes: ArrayList<Int>) {
        // Remove the 0 method when 0 or 1 is present
        if (customMinutes.contains(0) || customMinutes.contains(1)) {
            // Removes the value 0, e.g. [0, 1, 2] becomes [1, 2]; getReminderMethodLabels gives
            // codes 0 and 1 the same label.
            customMinutes.remove(0)
        }
        this.customMinutes = customMinutes
    }

    fun loadMinuteOptions() {
        // Obtain reminder minute values
        val minutes = application.resources.getIntArray(R.array.reminder_minutes_values)
        val labels = application.resources.getStringArray(R.array.reminder_minutes_labels)
        val prefs = CalendarUtils.getSharedPreferences(application)
        // "-1" means no default; a stored string that is not a number makes toInt throw.
        val defaultMinutesString = prefs.getString("preferences_default_reminder", "-1")
        val defaultMinutes = defaultMinutesString!!.toInt()
        // Create a map of the values to their labels
        var map = minutes.zip(labels).toMap()
        // Choose the menu options we need
        val minuteIndices = listOf(0, 2, 3, 4, 7, 9, 13)
        // Keeps the resource values at those seven positions as presets.
        val newMinutes = minutes.slice(minuteIndices)
        // Always display the default if isn't there.
        minuteValues = ArrayList(newMinutes)
        if (defaultMinutes != -1
                && !minuteValues.contains(defaultMinutes)) {
            minuteValues.add(defaultMinutes)
        }

        // Sort the values
        minuteValues.sort()

        // Labels come through the value-to-label map, so a default value absent from
        // reminder_minutes_values makes the !! throw.
        minuteLabels = minuteValues.map { getReminderLabel(application, map[it]!!) }
    }

    fun getCanSave() = canSave

    /**
     * An all-day preset alone does not satisfy this, because it sets selectedAllDayOption rather
     * than selectedMinute.
     */
    fun canSubmitReminder() = selectedMinuteData.value != null
            || selectedCustomValueData.value != null
            || (timeSelectedData.value == true && noSelectionData.value == true)

    // Helper methods

    fun updateSaveEnabled() {
        // On this screen saving needs a valid method plus a preset minute, an all-day option or no
        // preset; other tags leave canSave unchanged.
        if (screenTag == "EditRemindersFrag") {
            canSave.value = isSelectionValid() && (selectedMinuteData.value != null
                    || noSelectionData.value == true
                    || selectedAllDayOptionData.value != null)
        } else if (screenTag == "EditCustomReminder") {
            // On the custom screen it needs an offset and an interval, and a time for all-day
            // events.
            canSave.value = isSelectionValid() && dayOffsetData.value != null
                    && (intervalIndexData.value != null)
                    && if (allDay) selectedTimeData.value != null else true
        }

    }

    /**
     * Timed events get null; the all-day default keeps the current UTC date, and only hour and
     * minute are read later.
     */
    fun createDefaultTime(): Calendar? {
        if (allDay) {
            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            cal.set(Calendar.HOUR_OF_DAY, 9)
            cal.set(Calendar.MINUTE, 0)
            return cal
        }
        return null
    }

    /**
     * Runs defaults only while intervalIndex is still -1; the offset is set first, and with the
     * interval at -1 neither sync observer changes it, e.g. timed events get offset 10 with
     * interval 1.
     */
    fun initCustomDefaults() {
        if (selectedTime.value == null) selectedTime.value = createDefaultTime()
        if (intervalIndex.value == -1) {
            if (allDay) dayOffset.value = 1 else dayOffset.value = 10
            intervalIndex.value = 1
        }
    }

    /**
     * Positions 0 to 2 match getMinuteValueForOption, all at the same fixed time; other indices
     * give null.
     */
    fun createAllDayOption(index: Int): AllDayReminderOption? {
        return when (index) {
            0 -> AllDayReminderOption.OnDayOfEvent(32400000)
            1 -> AllDayReminderOption.DayBeforeEvent(32400000)
            2 -> AllDayReminderOption.WeekBeforeEvent(32400000)
            else -> null
        }
    }

    /**
     * With no custom methods offered, any selection counts as valid.
     */
    fun isSelectionValid() = selectedCustomValueData.value != null || !hasCustomMinutes()

    // Simple getters for View state
    fun hasCustomMinutes() = remindersEnabled && !customMinutes.isEmpty()

    fun isRemindersEnabled() = remindersEnabled

    fun getCustomMinutes() = customMinutes

    fun getSelectedCustomValueData() = selectedCustomValueData

    fun getSelectedCustomIndexData() = selectedCustomIndexData

    fun getSelectedMinuteData() = selectedMinuteData

    fun getSelectedMinuteIndexData() = selectedMinuteIndexData

    fun getMinuteLabels() = minuteLabels

    /**
     * All-day events get labels from getDefaultTimeLabels; timed events get those made by
     * loadMinuteOptions.
     */
    fun getLabels() = if (allDay) getDefaultTimeLabels() else getMinuteLabels()

    fun getSelectedIntervalData() = selectedIntervalData

    fun getReminderEntry() = reminderEntry

    fun getLabelsData() = labelsData

    fun getDayOffsetData() = dayOffsetData

    fun getIntervalIndexData() = intervalIndexData

    fun getReminderSummary() = if (allDay) formatAllDayReminder() else formatMinuteSummary()

    /**
     * Codes 0 and 1 both map to label 0 and any other code n to label n-1, e.g. codes [1, 2, 3]
     * take labels 0, 1 and 2.
     */
    fun getReminderMethodLabels(): List<String> {
        val typedArray = application.getResources().getStringArray(R.array.reminder_methods_labels)
        val customTypeLabels = customMinutes.map {
            val minutesIndex = if (it in 0..1) 0 else it - 1
            typedArray[minutesIndex]
        }
        // The labels line up with customMinutes by index (selectCustomInterval), so they are handed on in order.
        return customTypeLabels.toList()
    }

    fun getSelectedTimeData() = selectedTimeData

    fun getSelectedAllDayOptionData() = selectedAllDayOptionData

    fun getNoSelectionData() = noSelectionData

    fun getTimeSelectedData() = timeSelectedData
}
