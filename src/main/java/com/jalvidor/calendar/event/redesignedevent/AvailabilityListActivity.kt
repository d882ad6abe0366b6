package com.jalvidor.calendar.event.redesignedevent

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalvidor.app.ActivityController
import com.jalvidor.app.BoxerController
import com.jalvidor.app.Preferences
import com.jalvidor.app.calendar.availability.AvailabilityAdapter
import com.jalvidor.app.calendar.availability.AvailabilityItem
import com.jalvidor.app.controller.ControllerHost
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.view.BToolbar
import com.jalvidor.calendar.visualscheduler.Availability
import com.jalvidor.common.utils.Utils
import com.jalvidor.email.R
import com.jalvidor.unified.ui.AnalyticsActivity
import h.b.e1.c.b
import kotlin.jvm.JvmStatic

/**
 * Shows event attendees grouped into sections by their availability, under a colored toolbar.
 */
class AvailabilityListActivity : AnalyticsActivity(), ControllerHost {
    private lateinit var toolbar: BToolbar
    private lateinit var boxerController: BoxerController

    private val adapter = AvailabilityAdapter()

    companion object {
        const val AVAILABILITY_LIST_KEY = "key_availability_list"
        private const val TOOLBAR_COLOR_KEY = "key_toolbar_color"

        @JvmStatic
        fun newIntent(context: Context, availabilityList: HashMap<CalendarEventModel.Attendee, Availability>?,
                      toolbarBackgroundColor: Int?, calendarType: String?) = Intent(context, AvailabilityListActivity::class.java).apply {
            // The map is read back with getSerializableExtra, so both its keys and its values must
            // be serializable.
            putExtra(AVAILABILITY_LIST_KEY, availabilityList)
            // A null color is stored as null, and getIntExtra then falls back to its default
            // color.
            putExtra(TOOLBAR_COLOR_KEY, toolbarBackgroundColor)
            // This literal key must match the one read in onCreateActivity.
            putExtra("key_calendar_type", calendarType)
        }
    }


    private fun populateAttendeeList(availabilityList: HashMap<CalendarEventModel.Attendee, Availability>) {
        val attendeeList = arrayListOf<AvailabilityItem>()

        // Sections are always added in the order busy, tentative, unknown, free. Each header shows
        // its section's size, and an empty section gets no header.
        val busyAttendees = availabilityList.filterValues { it == Availability.BUSY }

        if (!busyAttendees.isEmpty()) {
            val headerTitle = applicationContext.getString(R.string.available_list_busy_header, busyAttendees.size)
            addSection(attendeeList, busyAttendees, headerTitle)
        }

        val tentativeAttendees = availabilityList.filterValues { it == Availability.TENTATIVE }

        if (!tentativeAttendees.isEmpty()) {
            val headerTitle = applicationContext.getString(R.string.available_list_tentative_header, tentativeAttendees.size)
            addSection(attendeeList, tentativeAttendees, headerTitle)
        }

        val unknownAttendees = availabilityList.filterValues { it == Availability.UNKNOWN }

        if (!unknownAttendees.isEmpty()) {
            val headerTitle = applicationContext.getString(R.string.available_list_unknown_header, unknownAttendees.size)
            addSection(attendeeList, unknownAttendees, headerTitle)
        }

        val freeAttendees = availabilityList.filterValues { it == Availability.FREE }

        if (!freeAttendees.isEmpty()) {
            val headerTitle = applicationContext.getString(R.string.available_list_free_header, freeAttendees.size)
            addSection(attendeeList, freeAttendees, headerTitle)
        }

        adapter.setItems(attendeeList)
        // The adapter is attached only after its items are set.
        findViewById<RecyclerView>(com.jalvidor.email.R.id.availabilityRecyclerView).adapter = adapter
    }

    private fun addSection(attendeeList: ArrayList<AvailabilityItem>, availabilityList: Map<CalendarEventModel.Attendee, Availability>, headerTitle: String) {
        // View types: 0 is a header with no attendee, 1 is a row, 2 is the last row. Callers pass
        // only non-empty maps; with an empty map, last() would mark the header itself as 2.
        attendeeList.add(AvailabilityItem(null, null, 0, headerTitle))
        for ((attendee, availability) in availabilityList) {
            attendeeList.add(AvailabilityItem(attendee, availability, 1))
        }
        // The final row of each section is shown as the section's last item
        attendeeList.last().viewType = 2
    }

    private fun setupToolbar(toolbarBackgroundColor: Int) {
        // Title text is always white, whatever the background color.
        val themeTextColor = Color.WHITE
        toolbar.setBackgroundColor(toolbarBackgroundColor)
        Utils.setStatusBarColor(this, Preferences.getStatusBarColor(toolbarBackgroundColor))

        toolbar.setTitleTextColor(themeTextColor)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setTitle(getString(R.string.edit_event_availability_label))
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_redesigned_event_back)
            elevation = b.a(this@AvailabilityListActivity, 4.0f)
        }
    }

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        super.onCreateActivity(savedInstanceState)
        setContentView(R.layout.activity_availability_list)
        boxerController = BoxerController(this)
        toolbar = boxerController.toolbar

        // The default applies when the extra is missing or was written as null.
        val toolbarColor = intent.getIntExtra(TOOLBAR_COLOR_KEY, ContextCompat.getColor(applicationContext, R.color.backgroundDialog))
        setupToolbar(toolbarColor)

        (intent.getSerializableExtra(AVAILABILITY_LIST_KEY) as? HashMap<CalendarEventModel.Attendee, Availability>)?.also {
            // This runs only when the extra is present and is a HashMap; otherwise the list stays
            // empty.
            populateAttendeeList(it)
        }

        (intent.getSerializableExtra("key_calendar_type") as? String)?.also {
            // This is skipped when no calendar type was passed.
            adapter.setCalendarType(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                // The toolbar's up button behaves the same as back.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getBoxerController(): ActivityController = boxerController

    override fun shouldShowToolbar() = true

    override fun shouldHideTitle() = false
}
