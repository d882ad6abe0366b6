/*
 * Builds the visual scheduler screen from two fragments placed in the activity's fragment manager:
 * a day view in main_calendar_view and an embedded calendar in date_picker_view. The calendar is
 * seeded from the calendar controller's current time, the app time zone, the 24-hour setting and
 * the first day of week. CalendarListener gets the calendar's callbacks: picked dates are turned
 * into a Time in the app time zone and pushed into the controller, and margin callbacks move the
 * day view's top margin. Between start and stop, a layout listener on the day view container hides
 * or shows the date picker. onCreateViewCompat reads the arguments and the 24-hour flag before
 * building the two fragments, because both builders use them.
 */
package com.jalvidor.calendar.visualscheduler

import activities.ControllableActivity
import android.content.Context
import android.os.Bundle
import android.text.format.Time
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import analytics.fragment.ContextAnalyticsFragment
import app.annotation.Exposed
import logging.Logger
import app.prefs.AnimationHelper
import app.ui.binding.FragmentVisualSchedulerBinding
import availability.AvailabilityCalendarFragment
import availability.VisualSchedulerViewModel
import com.jalvidor.calendar.CalendarController
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.roomorama.caldroid.CaldroidView
import com.roomorama.caldroid.e_2
import java.lang.ref.WeakReference
import java.util.Date
import java.util.TimeZone

/**
 * Hosts the visual scheduler's day view and its embedded date picker calendar.
 */
class VisualSchedulerFragment : ContextAnalyticsFragment() {

    /**
     * Assigned in onCreateViewCompat; the listener callbacks and the layout listener read it
     * afterwards.
     */
    private lateinit var binding: FragmentVisualSchedulerBinding

    lateinit var viewModel: VisualSchedulerViewModel
    private lateinit var calendarController: CalendarController
    @Exposed
    lateinit var embeddedCalendar: AvailabilityCalendarFragment
    @Exposed
    lateinit var dayView: VSDayFragment

    @Exposed
    var is24Hour = false
    /**
     * Set from the arguments written by newInstance, defaults to 0 when absent, and is passed to
     * VSDayFragment.create.
     */
    private var uiMode: Int = 0

    override fun onAttachCompat(context: Context?) {
        super.onAttachCompat(context)

        // Scoped to the hosting activity, so other fragments that ask the same activity get the
        // same instance; the cast throws if the context is not an AppCompatActivity.
        viewModel = ViewModelProvider((context as AppCompatActivity)).get(VisualSchedulerViewModel::class.java)
    }

    override fun onCreateViewCompat(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Fetched first because setupCaldroid both reads its time and registers the calendar with
        // it.
        calendarController = CalendarController.getInstance(activity)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_visual_scheduler, container, false)

        // Must run before setupDayView, which builds the day fragment from uiMode.
        arguments?.let {
            uiMode = it.getInt("key_visual_scheduler_ui_mode", 0)
        }

        // Must run before setupCaldroid, which turns this flag into the calendar's flags argument.
        is24Hour = CalendarUtils.is24HourFormat(requireContext())

        setupDayView()
        setupCaldroid()

        return binding.root
    }

    override fun onStartCompat() {
        super.onStartCompat()
        // Added on each start and removed in onStop, so the date picker visibility toggling only
        // runs while the fragment is started.
        binding.mainCalendarView.addOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onStop() {
        super.onStop()
        binding.mainCalendarView.removeOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Handed to the embedded calendar through a5 in setupCaldroid; its callbacks run against this
     * fragment's binding and controller.
     */
    inner class CalendarListener : e_2 {
        override fun b(date: Date) {

            // Set date in calendar controller to be that chosen in calendar

            val tempTime = Time(CalendarUtils.getTimeZoneId(activity?.applicationContext, null))
            // The Time carries the app time zone, so toMillis below yields the picked instant as
            // seen in that zone.
            tempTime.set(date.time)

            // The controller's time is updated before the events go out, so any handler reading it
            // sees the new date.
            calendarController.setTime(tempTime.toMillis(false))
            calendarController.sendEvent(this as Object, 32L, tempTime, tempTime,
                    null, 0, 1L, null, null)

            calendarController.sendEvent(this as Object, 1024L,
                    null, null, null, null, 0, 0L, null, null)
        }

        override fun a(topMargin: Int) {
            adjustContentTopMargin(binding.mainCalendarView, topMargin, false)
        }

        /**
         * The state argument is ignored; the toolbar is only told to refresh, and the cast throws
         * if the activity is not a ControllableActivity.
         */
        override fun c(state: Boolean) {
            (activity as ControllableActivity).getToolbarProvider()?.getToolbar()?.onCalendarExpandChanged()
        }

        override fun e(topMargin: Int) {
            adjustContentTopMargin(binding.mainCalendarView, topMargin, false)
        }

        override fun f(date: Date?, view: View?) {}

        override fun h(topMargin: Int) {
            adjustContentTopMargin(binding.mainCalendarView, topMargin, false)
        }

        /**
         * Unlike the other margin callbacks, this one animates the change.
         */
        override fun g(topMargin: Int) {
            adjustContentTopMargin(binding.mainCalendarView, topMargin, true)
        }

        /**
         * Same date handling as b, but without the second event, and it also collapses an open
         * month view.
         */
        override fun d(date: Date, view: View?) {

            // Set date in calendar controller to be that chosen in calendar

            val tempTime = Time(CalendarUtils.getTimeZoneId(activity?.applicationContext, null))
            tempTime.set(date.time)

            calendarController.setTime(tempTime.toMillis(false))
            calendarController.sendEvent(this as Object, 32L, tempTime, tempTime,
                    null, 0, 1L, null, null)

            // A day picked in the open month closes the calendar to its week strip (only when the
            // embedded calendar's view is a CaldroidView).
            if (embeddedCalendar.view is CaldroidView) {
                val calendarView = embeddedCalendar.view as CaldroidView
                if (calendarView.viewMode == CaldroidView.CalendarMode.MONTH) {
                    calendarView.animateToWeek()
                }
            }
        }

    }

    /**
     * Moves contentView's top margin to topMargin, either animated or at once, and returns early
     * when the margin already matches.
     */
    @Exposed
    fun adjustContentTopMargin(contentView: View, topMargin: Int, animate: Boolean) {

        Logger.debug(LogTags.LOG_TAG, "Adjusting content view top margin: $topMargin, animate: $animate")

        val params = contentView.layoutParams as ViewGroup.MarginLayoutParams
        val currentTopMargin = params.topMargin
        if (currentTopMargin == topMargin) {
            return
        }

        if (animate) {
            val animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    // Example: current 0 and target 200 at interpolatedTime 0.5 gives a delta of
                    // 100, so the margin is 100; at 1.0 it reaches 200 exactly.
                    val topMarginDelta = (interpolatedTime * (topMargin - currentTopMargin)).toInt()
                    params.topMargin = currentTopMargin + topMarginDelta
                    contentView.requestLayout()
                }
            }

            animation.duration = AnimationHelper.getAnimationDuration(requireContext())

            contentView.startAnimation(animation)

        } else {
            params.topMargin = topMargin
            // While a layout pass is running, the request is posted to run after it instead of
            // being issued directly.
            if (!contentView.isInLayout) {
                Logger.debug(LogTags.LOG_TAG, "Requesting layout")
                contentView.requestLayout()
            } else {
                Logger.debug(LogTags.LOG_TAG, "In layout, request already scheduled: $layoutPending")
                // At most one runnable is queued; later margin changes during the same pass only
                // update params, and the queued request picks them up.
                if (!layoutPending) {
                    layoutPending = true
                    layoutRunnable = LayoutChangeRunnable(contentView)
                    contentView.post(layoutRunnable)
                }
            }
        }
    }

    /**
     * True from posting a LayoutChangeRunnable until it runs with its view still present.
     */
    private var layoutPending = false
    private var layoutRunnable: LayoutChangeRunnable? = null

    // Hides the date picker while the main calendar view sits at the very top
    private fun onLayoutChange(
            v: View?,
            left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // A top of 0 means the day view container sits at the very top, so the date picker is
        // hidden; any other top shows it.
        if (top == 0) {
            binding.datePickerView.visibility = View.INVISIBLE
        } else {
            binding.datePickerView.visibility = View.VISIBLE
        }
    }

    inner class LayoutChangeRunnable(view: View) : Runnable {
        /**
         * A weak reference, so the posted runnable does not keep the view alive; if the view is
         * gone the run does nothing.
         */
        val viewRef = WeakReference<View>(view)

        override fun run() {
            val view = viewRef.get()
            if (view != null) {
                view.requestLayout()
                layoutPending = false
            }
        }
    }

    /**
     * Kept in a field so the same instance is passed to both addOnLayoutChangeListener and
     * removeOnLayoutChangeListener.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener {
        v: View?,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->

        onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
    }

    @Exposed
    fun setupCaldroid() {

        // Uses the activity's fragment manager, not a child manager, for the replace.
        val transaction = requireActivity().supportFragmentManager.beginTransaction()

        embeddedCalendar = AvailabilityCalendarFragment()
        embeddedCalendar.a5(CalendarListener())
        transaction.replace(R.id.date_picker_view, embeddedCalendar, "CaldroidFragment")
        calendarController.registerEventHandler(R.id.date_picker_view, embeddedCalendar)

        val tempTime = Time(CalendarUtils.getTimeZoneId(activity?.applicationContext, null))
        tempTime.set(calendarController.getTime())

        // The calendar's flags are 1 for 24-hour format and 2 otherwise.
        val dateFormat = if (is24Hour) 1 else 2
        val args = Bundle()

        args.putInt("day", tempTime.monthDay)
        // Time.month is zero-based, so March (2) is stored as 3.
        args.putInt("month", tempTime.month + 1)
        args.putInt("year", tempTime.year)
        args.putSerializable(
                "timezone",
                TimeZone.getTimeZone(CalendarUtils.getTimeZoneId(activity?.applicationContext, null))
        )
        args.putInt("flags", dateFormat)
        args.putInt("startDayOfWeek", CalendarUtils.getFirstDayOfWeek(activity) + 1)

        embeddedCalendar.arguments = args

        // The controller's current time is passed in before the transaction commits.
        embeddedCalendar.c5(Date(calendarController.getTime()))
        transaction.commit()
    }

    @Exposed
    fun setupDayView() {
        val transaction = requireActivity().supportFragmentManager.beginTransaction()

        // The day fragment is built with the UI mode read from the arguments.
        dayView = VSDayFragment.create(uiMode)
        transaction.replace(R.id.main_calendar_view, dayView, "VSDayFragment")

        transaction.commit()
    }

    override fun isWatermarkReviewed() = true

    companion object {

        /**
         * Stores uiMode under the same key that onCreateViewCompat reads back.
         */
        @JvmStatic
        fun newInstance(uiMode: Int): VisualSchedulerFragment {

            val fragment = VisualSchedulerFragment()

            val args = Bundle()
            args.putInt("key_visual_scheduler_ui_mode", uiMode)
            fragment.arguments = args

            return fragment
        }
    }
}
