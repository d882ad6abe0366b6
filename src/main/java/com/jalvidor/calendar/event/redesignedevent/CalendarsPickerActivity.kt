/*
 * Shows the calendars passed in the launch intent, grouped by account, and returns the one the
 * user taps to the caller as an activity result. createIntent packs the list and an optional
 * toolbar color. onCreateSecure reads both back, styles the toolbar and status bar, and hands the
 * list to showCalendars. showCalendars first groups the list through dedupeCalendars and then
 * builds the adapter. A tap puts the chosen item into the result intent and finishes, while the
 * home arrow leaves without setting a result.
 */
package com.jalvidor.calendar.event.redesignedevent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.view.BToolbar
import com.jalvidor.common.utils.Utils
import com.jalvidor.email.R
import com.jalvidor.unified.ui.AnalyticsActivity
import app.ui.binding.CalendarPickerBinding
import app.ui.util.dpToPx
import kotlin.jvm.JvmStatic
import app.calendar.ui.ToolbarTitleController
import app.extensions.applyBottomInsets
import app.extensions.applyToolbarInsets
import androidx.core.view.WindowCompat

/**
 * Activity to pick the different calendars from list of calendar models
 */
class CalendarsPickerActivity : AnalyticsActivity() {

    companion object {

        const val EXTRA_CALENDARS = "key_calendars"
        const val EXTRA_TOOLBAR_COLOR = "key_toolbar_color"

        @JvmStatic
        fun createIntent(context: Context, calendars : ArrayList<CalendarPicker>, toolbarColor:Int?) : Intent{
            return Intent(context, CalendarsPickerActivity::class.java).apply {
                putExtra(EXTRA_CALENDARS, calendars)
                putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor)
            }
        }
    }

    /**
     * Set in onCreateSecure, which must assign toolbar before applyToolbarColor uses it.
     */
    lateinit var binding: CalendarPickerBinding
    lateinit var boxerController: ToolbarTitleController
    lateinit var toolbar : BToolbar

    override fun requiresWatermark(): Boolean = true

    override fun usesCustomTheme(): Boolean {
        return false
    }

    private fun applyToolbarColor(color:Int){
        toolbar.setBackgroundColor(color)
        Utils.applyStatusBarColor(this, CalendarUtils.getStatusBarColor(color))
        toolbar.setTitleTextColor(Color.WHITE)
        WindowCompat.getInsetsController(window, toolbar).setAppearanceLightStatusBars(false)
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(getString(R.string.edit_event_calendar_label))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_redesigned_event_back)
        supportActionBar?.elevation = dpToPx(4f)
    }

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_calendar_picker)
        boxerController = ToolbarTitleController(this)
        toolbar = boxerController.toolbar
        // When the color extra is missing, the dialog background color is used instead.
        applyToolbarColor(intent.getIntExtra(EXTRA_TOOLBAR_COLOR, resources.getColor(com.ws1.wha.R.color.backgroundDialog)))
        val calendars = intent.getParcelableArrayListExtra<CalendarPicker>(EXTRA_CALENDARS)
        // A missing list leaves the recycler view without an adapter.
        calendars?.let {
            showCalendars(it)
        }
        toolbar.applyToolbarInsets(true, true)
        binding.calendarsRecyclerView.applyBottomInsets(true)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home){
            // Routes the up arrow through the back dispatcher, so the picker closes without
            // calling setResult.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun showCalendars(calendars: List<CalendarPicker>) {
        binding.calendarsRecyclerView.adapter = CalendarsPickerAdapter(dedupeCalendars(calendars)) { calendar ->
            // Return the picked calendar to the caller
            val intent = Intent()
            // The key is the runtime class's simple name, so the caller must read the result with
            // that same name.
            intent.putExtra(calendar.javaClass.simpleName, calendar)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * The purpose of this function is to take the list of CalendarPicker and sort it into groups and
     * add the CalendarPicker object for the account which CalendarPicker items would be grouped together
     */
    fun dedupeCalendars(calendars: List<CalendarPicker>) : List<CalendarPicker>{
        val sortedCalendars = mutableListOf<CalendarPicker>()
        // A stable sort by account name keeps each account's calendars in their input order. For
        // example, [B1, A1, A2] becomes [A-extra, A1, A2, B-extra, B1]. Empty input gives an empty
        // list.
        calendars.sortedWith(compareBy<CalendarPicker> { it.accountName }).forEach {
            // Scans the output built so far. Because the input is sorted, a match can only come
            // from the current account's group.
            val containsAccount = sortedCalendars.isNotEmpty() && (sortedCalendars.indexOfFirst { inner -> inner.accountName == it.accountName } != -1)
            if (!containsAccount){
                // Adds one extra item per account, marked with -1L and the account and owner names
                // of that group's first calendar.
                sortedCalendars.add(CalendarPicker(-1L, it.accountName, it.ownerName, null, null, false, true))
            }
            sortedCalendars.add(it)
        }
        return sortedCalendars
    }
}
