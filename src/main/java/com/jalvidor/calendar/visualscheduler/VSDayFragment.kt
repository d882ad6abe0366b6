/*
 * Builds a visual-scheduler day view and keeps it in step with a VisualSchedulerViewModel taken
 * from the hosting activity. create stores the ui mode in the arguments, and onCreate reads it
 * back and fetches the view model. onCreate must therefore run before makeView and before any
 * listener that touches viewModel. makeView creates the view variant for the mode, registers the
 * fragment for timing and click callbacks, and observes event details, slots and the selected
 * date, pushing each into the view. Loaded events, timing changes and date-range changes from the
 * view flow back into the view model.
 */
package com.jalvidor.calendar.visualscheduler

import android.os.Bundle
import android.text.format.Time
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import availability.AvailabilityHelper
import availability.AvailabilitySlot
import availability.VisualSchedulerViewModel
import com.jalvidor.calendar.CalendarController
import com.jalvidor.calendar.day.BaseDayFragment
import com.jalvidor.common.logging.LogTags
import app.calendar.ui.CalendarEvent2
import app.logging11.Logger2
import java.util.Date

open class VSDayFragment: BaseDayFragment(), VSDayView.EventTimingListener {

    companion object {
        /**
         * TAG is a const, so using it here, before its declaration, still reads its final value.
         */
        val logTag: String = LogTags.prefixTag(TAG)
        const val TAG = "VSDayFragment"

        @JvmStatic
        fun create(uiMode: Int): VSDayFragment
            = VSDayFragment().apply {
                Bundle().apply {
                    // This key must match the one read in onCreate.
                    putInt("key_visual_scheduler_ui_mode", uiMode)
                }.let {
                    setArguments(it)
                }
            }

        private fun applyNewEvent(day: VSDayView, event: CalendarEvent2) {
            day.setNewEvent(event)
        }

        private fun applyAvailability(day: VSDayView, events: List<AvailabilitySlot>) {
            day.setAvailability(events)
        }

        /**
         * The time zone is set before set(date.time), so the millis are read in the view model's
         * zone when it has one, and in Time's default zone otherwise.
         */
        private fun applySelectedTime(fragment: VSDayFragment, day: VSDayView, date: Date) {
            val time = Time()
            when {
                fragment.viewModel.hasTimeZone() -> time.timezone = fragment.viewModel.timeZone2.id
            }
            time.set(date.time)
            fragment.selectedTime = time
            day.setSelected(time, false, false)

            day.onLayoutChanged()
        }
    }

    @VisibleForTesting
    var uiMode: Int = 0
    open val isEventCreationEnabled = true

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    lateinit var viewModel: VisualSchedulerViewModel

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    open fun createDayView(activity: FragmentActivity): VSDayView
        = when (uiMode) {
            2
                -> VSProposeDayView(activity,
                    CalendarController.getInstance(activity),
                    getEventLoader())
            1
                -> VSPassiveDayView(activity,
                    CalendarController.getInstance(activity),
                    getEventLoader())
            else -> VSDayView(activity,
                    CalendarController.getInstance(activity),
                    getEventLoader())
        }

    @VisibleForTesting
    val eventsListener: VSDayView.LocalEventsLoadedListener = object: VSDayView.LocalEventsLoadedListener {
        override fun onLocalEventsLoaded(events: List<CalendarEvent2>) {
            viewModel.setEvents(events)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        standardMode = false
        val context = getContext()

        (context as? AppCompatActivity).let { activity ->
            arguments?.apply {
                uiMode = getInt("key_visual_scheduler_ui_mode", 0)
            }

            activity?.run {
                ViewModelProvider(this).get(VisualSchedulerViewModel::class.java).let {
                    viewModel = it
                }

            } ?: Logger2.error(logTag, "Context is null, can't init the view model")
        }
    }

    /** The new event was moved or resized in the day view: its new times go to the view model */
    override fun onEventTimingChanged(startMinutes: Int, endMinutes: Int) {
        // Starts from the start of the day holding the view model's start time, or now when it is
        // unset. Example: startMinutes 540 and endMinutes 600 give day + 32,400,000 ms and day +
        // 36,000,000 ms. The Long factor keeps the product out of Int range.
        val day = AvailabilityHelper.getStartOfDay(Date(viewModel.startMillis.value ?: System.currentTimeMillis()),
                viewModel.timeZone2).timeInMillis
        viewModel.setTimeRange(day + startMinutes * 60_000L, day + endMinutes * 60_000L)
    }

    override fun onDateRangeChanged(startDate: Int, endDate: Int) {
        viewModel.updateTimeRange(startDay = startDate, endDay = endDate, refresh = true)
    }

    override fun makeView(): View {
        updateTask.run()

        getActivity().run {
            // Without an activity no day view can be built, so the error is logged and a bare View
            // is returned instead.
            if (this == null) {
                Logger2.error(logTag, "The activity is null and we need to return a view for the switcher.")
                return View(null)
            }

            createDayView(this).apply {
                onLocalEventsLoadedListener = eventsListener
                setListener(this@VSDayFragment)
                eventTimingListener = this@VSDayFragment
                setSelected(selectedTime, false, false)
            }.let {day ->
                viewModel.getEventDetails().observe(this@VSDayFragment, Observer<CalendarEvent2> {
                    applyNewEvent(day, it)
                })

                // The current slots are applied at once, so the view has them even before the
                // observer below becomes active.
                viewModel.getEventSlots().value?.let {
                    day.setAvailability(it)
                }

                viewModel.getEventSlots().observe(this@VSDayFragment, Observer<List<AvailabilitySlot>> {
                    applyAvailability(day, it)
                })

                viewModel.getSelectedDate().observe(this@VSDayFragment, Observer<Date> {
                    applySelectedTime(this@VSDayFragment, day, it)
                })

                // A non-local return out of makeView, through run and let.
                return day
            }
        }
    }


}
