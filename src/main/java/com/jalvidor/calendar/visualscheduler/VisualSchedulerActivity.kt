/*
 * Hosts a screen where the user picks an event time next to the invitees' calendars, then returns
 * that time as the activity result. The activity puts a scheduler fragment and an invitees
 * fragment on screen. It keeps the chosen start and end in a shared VisualSchedulerViewModel and
 * routes date-change events from CalendarController into that view model. The extras written by
 * createIntent are read back in onCreateSecure and by the view model's loadFromIntent. uiMode
 * switches the behaviour between the standard, availability and proposal modes. On narrow screens
 * the invitees sit in a bottom sheet whose state decides what the toolbar title shows.
 */
package com.jalvidor.calendar.visualscheduler

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.activity.OnBackPressedCallback
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.archive.ProviderQueries
import app.calendar.ui.CalendarEvent2
import app.calendar.ui.ToolbarProvider
import app.calendar.ui.ToolbarTitleController
import app.extensions.applyMarginsForEdgeToEdge
import app.extensions.applyToolbarInsets
import app.extensions.bindClickListener
import androidx.core.view.WindowCompat
import app.lifecycle.UiUtils
import activities.ControllableActivity as BaseSettings
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback as ComplianceProcessor
import com.google.android.material.transition.platform.MaterialContainerTransform as SharedElementTransition
import app.ui.binding.VisualSchedulerBinding
import app.ui.util.dpToPx
import availability.VisualSchedulerViewModel
import calendar.invitees.InviteesFragment
import com.jalvidor.calendar.CalendarController
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.view.BToolbar
import com.jalvidor.common.utils.Utils
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.ui.AnalyticsActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ws1.wha.R
import com.jalvidor.email.R as EmailR
import kotlin.LazyThreadSafetyMode
import kotlin.Pair

/**
 * Lets the user pick a time for an event while viewing the invitees' calendars. The chosen start
 * and end times are returned as the activity result.
 */
class VisualSchedulerActivity : AnalyticsActivity(),
    CalendarController.EventHandler,
    BaseSettings,
    DialogInterface.OnDismissListener {

    /**
     * Inflated on first access with no locking, so it must only be touched from the main thread.
     * configureTransitions reads binding.root before setContentView, so inflation happens there.
     */
    @VisibleForTesting
    val binding by lazy(LazyThreadSafetyMode.NONE) { VisualSchedulerBinding.inflate(layoutInflater) }
    /**
     * Obtained through ViewModelProvider, so it survives configuration changes. That is why
     * onCreateSecure reloads it from the intent only on a fresh start.
     */
    @VisibleForTesting
    lateinit var viewModel: VisualSchedulerViewModel
    /**
     * Holds one of uiModeStandard (0), uiModeAvailability (1) or uiModeProposal (2), read from the
     * launching intent.
     */
    @VisibleForTesting
    var uiMode: Int = 0
    @VisibleForTesting
    lateinit var calendarController: CalendarController
    /**
     * Passed back unchanged in the result, but only in proposal mode.
     */
    var proposalBundle: Bundle? = null
    @VisibleForTesting
    lateinit var toolbar: BToolbar
    @VisibleForTesting
    lateinit var boxerController: ToolbarTitleController
    /**
     * When true, no bottom sheet is created and updateToolbarVisibility always hides the title
     * view.
     */
    @VisibleForTesting
    var wideScreen: Boolean = false
    /**
     * Formats only a date with abbreviated weekday and month names, with no time of day.
     */
    @VisibleForTesting
    val formatFlags = DateUtils.FORMAT_SHOW_WEEKDAY or
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_WEEKDAY or DateUtils.FORMAT_ABBREV_MONTH
    /**
     * Stays null on wide screens, which is why the back handler and onDismiss check it before
     * reading its state.
     */
    @VisibleForTesting
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    override fun usesCustomTheme(): Boolean {
        return false
    }

    @VisibleForTesting
    fun isProposalInPast(): Boolean {
        // True only when the current clock is strictly later than the selected start, so a start
        // equal to now still passes.
        return System.currentTimeMillis() > viewModel.startMillis.value!!
    }

    /**
     * Compares the view model's current times with the extras the activity was launched with; a
     * missing extra reads as -1. The inner lambdas name their parameters, so "it" still refers to
     * the extras bundle. For example, launched with 1000 and 2000 and still at 1000 and 2000 gives
     * true, while an end moved to 2500 gives false. Missing extras or a null time also give false.
     */
    @VisibleForTesting
    fun isProposalUnchanged(): Boolean {
        intent.extras?.let {
            val originalStartMillis = it.getLong(startTimeKey, -1L)
            viewModel.startMillis.value?.let {startMillis ->
                if (originalStartMillis == startMillis) {
                    val originalEndMillis = it.getLong(endTimeKey, -1L)
                    viewModel.endMillis.value?.let {endMillis ->
                        if (originalEndMillis == endMillis) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    @VisibleForTesting
    public override fun onCreateSecure(savedInstanceState: Bundle?) {
        // Must run before super.onCreateSecure and setContentView, because window.requestFeature
        // throws once content has been added.
        configureTransitions()
        super.onCreateSecure(savedInstanceState)

        calendarController = CalendarController.getInstance(this)

        setContentView(binding.root)

        // A first back press collapses an expanded invitees sheet. Only a back press with the
        // sheet not expanded cancels the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (bottomSheetBehavior != null && bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
                } else {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        })

        viewModel = ViewModelProvider(this).get(VisualSchedulerViewModel::class.java)

        // Skipped when restoring state, so the view model's current selection is not overwritten
        // by the originally passed times.
        savedInstanceState ?: viewModel.loadFromIntent(
            baseContext, intent)

        // Keeps the controller's date in step with the view model's start before any date events
        // arrive.
        viewModel.startMillis.value?.let {
            calendarController.setTime(it)
        }

        wideScreen = UiUtils.isWideLayout(resources)
        boxerController =
            ToolbarTitleController(binding.toolbarLayout?.toolbar)
        toolbar = boxerController.toolbar
        // Falls back to the dialog background colour when the caller sent no colour.
        viewModel.toolbarColor = intent.getIntExtra(
            VisualSchedulerActivity.toolbarColorKey, resources.getColor(R.color.backgroundDialog))
        uiMode = intent.getIntExtra(VisualSchedulerActivity.visualSchedulerUiModeKey, uiModeDefault)
        proposalBundle = intent.getBundleExtra(VisualSchedulerActivity.proposalKey)
        // Must come after toolbar, uiMode and toolbarColor are set, because setupToolbar reads all
        // three.
        setupToolbar()

        // Availability mode hides the title view but still gives the action bar title the
        // formatted start date.
        if (uiMode == VisualSchedulerActivity.uiModeAvailability) {
            toolbar.setTitleVisible(false)
            toolbar.setActionBarTitle(DateUtils.formatDateTime(this, viewModel.startMillis.value!!, formatFlags))
        }

        // Registered under id 0, the same id onResumeSecure re-registers and onPause removes.
        calendarController.registerEventHandler(
            0,this)
        // After recreation the fragment manager restores both fragments itself, so adding them
        // again would duplicate them.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(EmailR.id.visualScheduler, VisualSchedulerFragment.newInstance(uiMode))
                .commit()
            supportFragmentManager.beginTransaction()
                .add(EmailR.id.invitees, InviteesFragment.newInstance(uiMode))
                .commit()
        }

        if (!wideScreen) setupBottomSheet()

        toolbar.applyToolbarInsets(true, true)
        binding.visualSchedulerLayout?.applyMarginsForEdgeToEdge()
    }

    @VisibleForTesting
    fun setupBottomSheet() {
        // SAVE_ALL keeps the sheet's state across recreation. Turning off fitToContents with a 0.6
        // half-expanded ratio adds a middle stop at 60% height, and since the sheet cannot be
        // hidden it never drops below the peek height.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.inviteesLayout)
        bottomSheetBehavior?.setSaveFlags(BottomSheetBehavior.SAVE_ALL)
        bottomSheetBehavior?.setPeekHeight(
            resources.getDimensionPixelSize(EmailR.dimen.invitee_bottom_sheet_peek_height))
        bottomSheetBehavior?.setHideable(false)
        bottomSheetBehavior?.setFitToContents(false)
        bottomSheetBehavior?.setHalfExpandedRatio(.6f)
        val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            // An expanded sheet shows the availability heading instead of the date. Any other
            // state restores the date title, and availability mode then hides the title view again
            // as onCreateSecure does.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if(newState == BottomSheetBehavior.STATE_EXPANDED) {
                    supportActionBar?.setTitle(getString(EmailR.string.activity_visual_scheduler_availability))
                    updateToolbarVisibility(false)
                    toolbar.setTitleTextColor(Color.WHITE)
                } else {
                    viewModel.startMillis.value?.let { startMillis ->
                        supportActionBar?.setTitle("")
                        toolbar.setActionBarTitle(
                            DateUtils.formatDateTime(this@VisualSchedulerActivity, startMillis, formatFlags))
                        updateToolbarVisibility(true)
                        if(uiMode == uiModeAvailability) {
                            toolbar.setTitleVisible(false)
                            toolbar.setActionBarTitle(DateUtils.formatDateTime(this@VisualSchedulerActivity, viewModel.startMillis.value!!, formatFlags))
                        }
                    }
                }
            }

        }
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)
    }

    @VisibleForTesting
    fun setupToolbar() {
        // Applied only when a colour is present; the title text and dropdown are then forced to
        // white to contrast with the coloured bar.
        viewModel.toolbarColor?.let { toolbarColor ->
            toolbar.setBackgroundColor(toolbarColor)
            Utils.applyStatusBarColor(this, CalendarUtils.getStatusBarColor(toolbarColor))
            binding.toolbarLayout.titleLayout.let { toolbarTitleBinding ->
                toolbarTitleBinding.actionbarTitle.setTextColor(Color.WHITE)
                toolbarTitleBinding.titleDropdown.setColorFilter(Color.WHITE)
            }
        }

        // Asks for light status-bar icons, matching the dark toolbar colour set above.
        WindowCompat.getInsetsController(window, toolbar).setAppearanceLightStatusBars(false)

        // Retitles the toolbar with the new date whenever the selected start changes, for as long
        // as the activity is alive.
        viewModel.startMillis.observe(this) {
            toolbar.setActionBarTitle(DateUtils.formatDateTime(this, it!!, formatFlags))
        }

        updateToolbarVisibility(true)

        setSupportActionBar(toolbar)
        supportActionBar?.setTitle("")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setElevation(dpToPx(4.0f))
        // Proposal mode shows a cancel icon and the other modes a back arrow. Both reach
        // onBackPressed through the home item.
        if (uiMode == uiModeProposal) {
            supportActionBar?.setHomeAsUpIndicator(EmailR.drawable.ic_cancel_white)
        } else {
            supportActionBar?.setHomeAsUpIndicator(EmailR.drawable.ic_redesigned_event_back)
        }
    }

    /**
     * Gives the root a transition name and Material container transforms for entering (300 ms) and
     * returning (250 ms).
     */
    fun configureTransitions() {
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        binding.root.transitionName = "shared_element_container"
        setEnterSharedElementCallback(ComplianceProcessor())

        window.sharedElementEnterTransition =
            SharedElementTransition()
                .apply {
                    addTarget(binding.root)
                    duration = 300
                }

        window.sharedElementReturnTransition =
            SharedElementTransition()
                .apply {
                    addTarget(binding.root)
                    duration = 250
                }
    }

    override fun getToolbarProvider(): ToolbarProvider {
        return boxerController
    }

    fun getAnalyticsId(): Long {
        return 5152L
    }


    override fun requiresWatermark(): Boolean {
        return true
    }

    fun onSendEvent() {
        calendarController.sendEvent(this,
            128L,
            null,
            null,
            null,
            0)
    }

    /**
     * The title view is shown only when asked and on a narrow screen; otherwise it is hidden and
     * its text cleared. For example, with wideScreen true, even a call with visible true hides it.
     */
    @VisibleForTesting
    fun updateToolbarVisibility(visible: Boolean) {
        if (visible && !wideScreen) {
            toolbar.setTitleVisible(true)
        } else {
            toolbar.setTitleVisible(false)
            toolbar.setActionBarTitle("")
        }
    }

    @SuppressLint("VisibleForTests")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(EmailR.menu.redesigned_check_menu, menu)
        return true
    }

    /**
     * A dismissed dialog leaves the toolbar to be rebuilt, then the expanded-sheet heading is
     * re-applied. On wide screens the date is written back, because updateToolbarVisibility
     * cleared it.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        setupToolbar()
        if(bottomSheetBehavior != null && bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            supportActionBar?.setTitle(getString(EmailR.string.activity_visual_scheduler_availability))
            updateToolbarVisibility(false)
        }

        if(wideScreen) {
            toolbar.setActionBarTitle(DateUtils.formatDateTime(this, viewModel.startMillis.value!!, formatFlags))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While a suggestions dialog fragment is added, it receives every menu item and its answer
        // is final.
        findSuggestionsFragment()?.let { fragment ->
            return fragment.onOptionsItemSelected(item)
        }

        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            EmailR.id.check -> {
            // In proposal mode a start in the past is rejected first, then a time equal to the
            // original. Returning false keeps the activity open.
            if(uiMode == uiModeProposal && isProposalInPast()) {
                ProviderQueries.showToast(
                    baseContext,
                    EmailR.string.time_proposal_cannot_be_in_the_past
                )
                return false
            }
            if(uiMode == uiModeProposal && isProposalUnchanged()) {
                ProviderQueries.showToast(
                    baseContext,
                    EmailR.string.time_proposal_cannot_be_the_same
                )
                return false
            }
            // Sends whatever the view model holds, which may include nulls, and finishes.
            sendResult(viewModel.startMillis.value, viewModel.endMillis.value)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Pairs with onPause so controller events are handled only while the activity is in the
     * foreground.
     */
    override fun onResumeSecure() {
        super.onResumeSecure()
        calendarController.registerEventHandler(0, this)
    }

    public override fun onPause() {
        super.onPause()
        calendarController.deregisterEventHandler(0)
    }

    @SuppressLint("VisibleForTests")
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {

        // Availability mode shows no icon and standard mode the accept icon. Proposal mode shows
        // accept only on a narrow screen with time slots initialized, and the send icon otherwise.
        menu.findItem(EmailR.id.check)?.let {
            if ((!wideScreen && viewModel.timeSlotsInitialized) || uiMode != uiModeProposal) {
                if (uiMode == uiModeAvailability) {
                    it.setIcon(null)
                } else {
                    it.setIcon(R.drawable.ic_action_accept)
                }
            } else {
                it.setIcon(R.drawable.ic_communication_send)
            }

            it.bindClickListener(this)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    /** The controller's go-to (32) and the date selections (1024, 4096) move the selected date */
    override fun getSupportedEventTypes(): Long = 32L or 1024L or 4096L

    /** The day view reloads its own events */
    override fun eventsChanged() {
    }

    override fun handleEvent(eventInfo: CalendarController.EventInfo) {
        // Only these event types move the selected date
        if (eventInfo.eventType == 1024L ||
            eventInfo.eventType == 4096L ||
            eventInfo.eventType == 32L) {

            // When the event carries no selected time, the controller's existing time is passed on
            // unchanged.
            eventInfo.selectedTime?.let {
                calendarController.setTime(it.toMillis(false))
            }

            // Reads the time back from the controller, so the view model gets whatever the
            // controller now holds.
            viewModel.selectDateMillis(calendarController.time)
        }
    }

    @VisibleForTesting
    fun sendResult(startTime: Long?, endTime: Long?) {
        val resultIntent = Intent()
            .putExtra(VisualSchedulerActivity.startTimeKey, startTime)
            .putExtra(VisualSchedulerActivity.endTimeKey, endTime)
        // Only proposal mode returns the proposal bundle, which came from the launching intent.
        if (uiMode == uiModeProposal) {
            resultIntent.putExtra(VisualSchedulerActivity.proposalKey, proposalBundle)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Returns the fragment only while it is attached, so a removed fragment does not take over
     * menu handling.
     */
    fun findSuggestionsFragment(): Fragment? =
        supportFragmentManager.findFragmentByTag("SuggestionsDialogFragment")
            ?.takeIf { it.isAdded }

    companion object {
        /**
         * These keys are shared between createIntent, which writes them, and the code that reads
         * the launching intent back.
         */
        const val attendeesKey = "key_attendees"
        const val calendarTypeKey = "key_calendar_type"
        const val calendarDisplayNameKey = "key_calendar_display_name"
        const val endTimeKey ="key_end_time"
        const val accountNameKey ="key_account_name"
        const val accountEmailKey ="key_account_email"
        const val accountTypeKey ="key_account_type"
        const val proposalKey ="key_proposal"
        const val startTimeKey ="key_start_time"
        const val titleKey ="key_title"
        const val originalEventKey ="key_original_event"
        const val toolbarColorKey ="key_toolbar_color"
        const val timeZoneKey ="key_time_zone"
        const val visualSchedulerUiModeKey = "key_visual_scheduler_ui_mode"
        const val uiModeDefault = 0
        /**
         * Standard mode is the same value as the default, so an intent without a mode extra runs
         * in standard mode.
         */
        const val uiModeStandard = uiModeDefault
        const val uiModeAvailability = 1
        const val uiModeProposal = 2

        /**
         * Provides an intent for starting a visual scheduler activity.
         * @param context The context used to create the intent.
         * @param accountEmailName The email address and name of the account the event belongs to.
         * @param accountType The account type associated with the event.
         * @param event Supplies the title, start and end times and time zone.
         * @param attendees The attendees to be invited.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            accountEmailName: Pair<String,String>,
            accountType: Int,
            event: CalendarEvent2,
            attendees: Collection<CalendarEventModel.Attendee>?,
            toolbarColor: Int?,
            account: Account? = null,
            calendarEventModel: CalendarEventModel? = null,
            uiMode: Int = uiModeStandard,
            proposalBundle: Bundle? = null
        ): Intent {

            val intent = Intent(context, VisualSchedulerActivity::class.java).apply {
                // The first element of the pair is stored as the email and the second as the name.
                putExtra(accountEmailKey, accountEmailName.first)
                putExtra(accountNameKey, accountEmailName.second)
                putExtra(accountTypeKey, accountType)
                putExtra(titleKey, event.title)
                putExtra(originalEventKey, calendarEventModel)
                putExtra(startTimeKey, event.startMillis)
                putExtra(endTimeKey, event.endMillis)
                // The attendees are copied into an ArrayList so they can go into the intent as a
                // single extra; a null collection stays null.
                putExtra(attendeesKey,
                    if(attendees != null) ArrayList<CalendarEventModel.Attendee>().apply {
                        addAll(attendees)
                    } else null
                )
                putExtra(toolbarColorKey, toolbarColor)
                // With no account, both the calendar type and the display name extras are null.
                putExtra(calendarTypeKey, account?.type)
                putExtra(calendarDisplayNameKey, account?.displayName)
                putExtra(timeZoneKey, event.timeZone)
                putExtra(visualSchedulerUiModeKey, uiMode)
                putExtra(proposalKey, proposalBundle)
            }

            return intent
        }
    }
}
