package datepicker

import android.os.Bundle
import android.text.format.Time
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jalvidor.calendar.CalendarController
import com.jalvidor.email.R
import com.roomorama.caldroid.CaldroidView
import com.roomorama.caldroid.CalendarCallback
import com.roomorama.caldroid.e_2
import hirondelle.date4j.DateTime
import java.util.Date
import java.util.TimeZone

/**
 * The date picker fragment over the tree's [CaldroidView] (the week strip that opens to a month):
 * it shows the view, keeps it on the selected date and time zone (the "day", "month", "year",
 * "timezone" and "startDayOfWeek" arguments, or [c5]), hands the view's height changes to its
 * listener ([a5], an [e_2]) and follows the calendar controller's go-to events. When the view is
 * ready it calls [onCalendarReady]; when the shown week changes, [onDateRangeChanged], which hands
 * its first day on to the listener as the shown day. Subclasses may override both to keep them.
 */
open class DatePickerFragment : Fragment(), CalendarController.EventHandler, CalendarCallback {

    private var listener: e_2? = null
    private var selectedDate: Date? = null
    private var rangeStart: DateTime? = null

    /** The picker's listener (its hosts' CalendarListener / CaldroidDayListener). */
    fun a5(listener: e_2?) {
        this.listener = listener
    }

    /** Selects [date]: the view moves to it and the shown range follows. */
    fun c5(date: Date?) {
        selectedDate = date ?: return
        showSelectedDate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCreateCalendarView(inflater, container, savedInstanceState)

    /** Inflates the calendar view (a [CaldroidView] with the id caldroid_view) and sets it up. */
    open fun onCreateCalendarView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.date_picker_calendar, container, false) as CaldroidView
        view.setCallback(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (selectedDate == null) {
            selectedDate = argumentDate()
        }
        showSelectedDate()
        onCalendarReady()
    }

    override fun onDestroyView() {
        (view as? CaldroidView)?.apply {
            cancelAnimation()
            setCallback(null)
        }
        super.onDestroyView()
    }

    /** The shown range changed: its first day goes to the listener as the shown day. */
    open fun onDateRangeChanged(start: DateTime?, end: DateTime?) {
        start ?: return
        listener?.b(Date(start.getMilliseconds(timeZone())))
    }

    /** The calendar view is ready: the listener hears its current height. */
    open fun onCalendarReady() {
        val calendarView = view as? CaldroidView ?: return
        listener?.a(calendarView.getCurrentBottomPosition().toInt())
    }

    private fun timeZone(): TimeZone =
        (arguments?.getSerializable(ARG_TIMEZONE) as? TimeZone) ?: TimeZone.getDefault()

    /** The date of the "day", "month" (1-12) and "year" arguments, if they are all given. */
    private fun argumentDate(): Date? {
        val args = arguments ?: return null
        if (!args.containsKey(ARG_DAY) || !args.containsKey(ARG_MONTH) || !args.containsKey(ARG_YEAR)) {
            return null
        }
        val day = DateTime.forDateOnly(args.getInt(ARG_YEAR), args.getInt(ARG_MONTH), args.getInt(ARG_DAY))
        return Date(day.getMilliseconds(timeZone()))
    }

    private fun showSelectedDate() {
        val date = selectedDate ?: return
        val zone = timeZone()
        val day = DateTime.forInstant(date.time, zone).truncate(DateTime.Unit.DAY)
        (view as? CaldroidView)?.setDateAndTimeZone(day, zone)
        // The shown week: from the week's first day ("startDayOfWeek", 1 = Sunday) on, seven days.
        val firstDay = arguments?.getInt(ARG_START_DAY_OF_WEEK, 1) ?: 1
        val start = day.minusDays((day.weekDay - firstDay + 7) % 7)
        if (start != rangeStart && view != null) {
            rangeStart = start
            onDateRangeChanged(start, start.plusDays(6))
        }
    }

    override fun getSupportedEventTypes(): Long = CalendarController.GO_TO

    /** A go-to event moves the picker to its selected (else start) time. */
    override fun handleEvent(event: CalendarController.EventInfo) {
        if (event.eventType != CalendarController.GO_TO) return
        val time: Time = event.selectedTime ?: event.startTime ?: return
        c5(Date(time.toMillis(false)))
    }

    /** The picker shows no events, so there is nothing to reload. */
    override fun eventsChanged() {}

    override fun onHeightAnimationUpdate(newBottom: Int) {
        listener?.g(newBottom)
    }

    override fun onModeTransitionStart(toMonth: Boolean) {
        listener?.c(toMonth)
    }

    override fun onAnimationFinished(endBottom: Int) {
        listener?.h(endBottom)
    }

    override fun onHeightChanged(height: Int) {
        listener?.a(height)
    }

    override fun onMonthBottomChanged(monthBottom: Int) {
        listener?.e(monthBottom)
    }

    private companion object {
        const val ARG_DAY = "day"
        const val ARG_MONTH = "month"
        const val ARG_YEAR = "year"
        const val ARG_TIMEZONE = "timezone"
        const val ARG_START_DAY_OF_WEEK = "startDayOfWeek"
    }
}
