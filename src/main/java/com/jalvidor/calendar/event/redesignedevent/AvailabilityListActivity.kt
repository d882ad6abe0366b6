/*
 * Shows the attendees of an event grouped by how available each one is, in a list under a colored
 * toolbar. A caller builds the launch intent with newIntent, which packs the
 * attendee-to-availability map, the toolbar color and the owner's name and address as extras.
 * onCreateSecure reads these back. It sets up the toolbar first, then turns the map into header
 * and attendee rows through populateAttendeeList and addSection, and hands the rows to the lazily
 * built adapter. The toolbar fields are lateinit, so anything that reads them, such as
 * getToolbarProvider, works only after onCreateSecure has run.
 */
package com.jalvidor.calendar.event.redesignedevent

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.RecyclerView
import activities.ControllableActivity
import app.calendar.ui.ToolbarProvider
import app.calendar.ui.ToolbarTitleController
import calendar.contact.ContactDataLoader
import calendar.contact.GetContactDataUseCase
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.view.BToolbar
import com.jalvidor.calendar.visualscheduler.Availability
import com.jalvidor.common.utils.Utils
import com.jalvidor.email.R
import com.jalvidor.unified.ui.AnalyticsActivity
import kotlin.jvm.JvmStatic

class AvailabilityListActivity : AnalyticsActivity(), ControllableActivity {
    private lateinit var toolbar: BToolbar
    private lateinit var boxerController: ToolbarTitleController

    // The owner's name and address come from the intent, so the adapter is made on first use.
    private val adapter by lazy {
        val ownerEmail = intent.getStringExtra(OWNER_EMAIL_KEY)
        AvailabilityListAdapter(this, ownerEmail, intent.getStringExtra("key_calendar_display_name"),
            GetContactDataUseCase(ContactDataLoader(this, LoaderManager.getInstance(this)), ownerEmail))
    }

    companion object {
        const val AVAILABILITY_LIST_KEY = "key_availability_list"
        private const val TOOLBAR_COLOR_KEY = "key_toolbar_color"
        private const val OWNER_EMAIL_KEY = "key_owner_email"

        /**
         * Builds the launch intent, and every argument may be null. A null map means the screen
         * opens with no rows.
         */
        @JvmStatic
        fun newIntent(context: Context, availabilityList: HashMap<CalendarEventModel.Attendee, Availability>?,
                      toolbarBackgroundColor: Int?, displayName: String?, email: String?) = Intent(context, AvailabilityListActivity::class.java).apply {
            putExtra(AVAILABILITY_LIST_KEY, availabilityList)
            putExtra(TOOLBAR_COLOR_KEY, toolbarBackgroundColor)
            // The owner's name and address, which the adapter reads to mark the organizer's row.
            putExtra("key_calendar_display_name", displayName)
            putExtra(OWNER_EMAIL_KEY, email)
        }
    }


    /**
     * Emits sections in a fixed order, busy, tentative, unknown, then free, and skips any section
     * with no attendees; each header shows that section's count. For example, two busy attendees
     * and one free one give five rows: busy header, two attendees, free header, one attendee.
     * Within a section, the order is the map's iteration order. An attendee whose availability is
     * none of these four gets no row.
     */
    private fun populateAttendeeList(availabilityList: HashMap<CalendarEventModel.Attendee, Availability>) {
        val attendeeList = arrayListOf<AvailabilityItem>()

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

        adapter.updateAvailabilities(attendeeList)
        // This runs only when a map arrived, so without one the list is left with no adapter at
        // all.
        findViewById<RecyclerView>(com.jalvidor.email.R.id.availabilityRecyclerView).adapter = adapter
    }

    private fun addSection(attendeeList: ArrayList<AvailabilityItem>, availabilityList: Map<CalendarEventModel.Attendee, Availability>, headerTitle: String) {
        // Rows: a header, the attendees, and the last attendee marked as the section's last item.
        // Callers pass only non-empty maps.
        attendeeList.add(AvailabilityItem.Header(headerTitle))
        for ((attendee, availability) in availabilityList) {
            attendeeList.add(AvailabilityItem.AttendeeInfo(attendee, availability, null))
        }
        // The final row of each section is shown as the section's last item
        (attendeeList.last() as? AvailabilityItem.AttendeeInfo)?.let {
            // The AttendeeInfo is copied rather than changed, and the copy replaces the last row
            // in place.
            attendeeList[attendeeList.lastIndex] = it.copy(isLastInSection = true)
        }
    }

    private fun setupToolbar(toolbarBackgroundColor: Int) {
        val themeTextColor = Color.WHITE
        toolbar.setBackgroundColor(toolbarBackgroundColor)
        // The status bar color is derived from the toolbar color rather than set on its own, so
        // the two change together.
        Utils.applyStatusBarColor(this, CalendarUtils.getStatusBarColor(toolbarBackgroundColor))

        toolbar.setTitleTextColor(themeTextColor)
        // setSupportActionBar must come before the block below, or supportActionBar would be null
        // and the title, up arrow and elevation would be skipped.
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setTitle(getString(R.string.edit_event_availability_label))
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_redesigned_event_back)
            elevation = resources.getDimensionPixelSize(R.dimen.margin_4dp).toFloat()
        }
    }

    override fun requiresWatermark() = true

    override fun usesCustomTheme() = false

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)
        setContentView(R.layout.activity_availability_list)
        // The controller must be built before toolbar is read and before setupToolbar runs, since
        // both lateinit fields are filled here.
        boxerController = ToolbarTitleController(findViewById<BToolbar>(R.id.toolbarLayout))
        toolbar = boxerController.getToolbar()
        // The adapter cancels its contact-photo work when the screen is destroyed.
        lifecycle.addObserver(adapter)

        // When there is no color extra, the dialog background color is used.
        val toolbarColor = intent.getIntExtra(TOOLBAR_COLOR_KEY, ContextCompat.getColor(applicationContext, R.color.backgroundDialog))
        setupToolbar(toolbarColor)

        (intent.getSerializableExtra(AVAILABILITY_LIST_KEY) as? HashMap<CalendarEventModel.Attendee, Availability>)?.also {
            populateAttendeeList(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // The toolbar's up arrow behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returns the controller set in onCreateSecure, so calling this earlier throws.
     */
    override fun getToolbarProvider(): ToolbarProvider = boxerController
}
