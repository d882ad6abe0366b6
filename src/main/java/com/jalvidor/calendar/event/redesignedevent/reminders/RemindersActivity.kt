/*
 * Runs the reminder picker screen. A caller launches it with createIntent, the extras are copied
 * into a shared RemindersViewModel, and one container switches between a reminder list fragment
 * and a custom reminder fragment. Fragment lifecycle callbacks store the visible screen's tag in
 * the view model and set the toolbar title, while the view model's can-save flag enables or
 * disables the check action. Check on the list screen packs the view model's selection into a
 * result intent and finishes; check on the custom screen marks the custom values as chosen and
 * pops back to the list. The stored screen tag lets a recreated activity re-show the right
 * fragment instead of reading the extras again.
 */
package com.jalvidor.calendar.event.redesignedevent.reminders

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.calendar.ui.ToolbarProvider
import app.calendar.ui.ToolbarTitleController
import app.extensions.applyVerticalPadding
import app.extensions.bindClickListener
import logging.Logger
import app.recurrence.AlertDialogFragment
import resources.ResourceColors
import activities.ControllableActivity
import androidx.core.view.WindowCompat
import app.ui.binding.RemindersActivityBinding
import calendar.reminders.RemindersViewModel
import calendar.reminders.TAG
import calendar.reminders.toMillis
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.event.redesignedevent.model.AllDayCustomReminderInterval
import com.jalvidor.calendar.event.redesignedevent.model.AllDayReminderOption
import com.jalvidor.calendar.view.BToolbar
import com.jalvidor.common.utils.Utils
import com.jalvidor.email.R
import com.jalvidor.unified.ui.AnalyticsActivity
import java.util.Calendar

/**
 * All reminder state lives in remindersViewModel, so it is kept across configuration changes while
 * the views and fragments are rebuilt.
 */
class RemindersActivity : AnalyticsActivity(), ControllableActivity {

    @VisibleForTesting
    lateinit var remindersViewModel: RemindersViewModel

    @VisibleForTesting
    lateinit var binding: RemindersActivityBinding

    @VisibleForTesting
    lateinit var toolbar: BToolbar

    /**
     * Assigned in onCreateSecure before the toolbar is set up; getToolbarProvider returns it, so
     * it must not be read earlier.
     */
    private lateinit var boxerController: ToolbarTitleController

    /**
     * Stays null until showDiscardChangesDialog first runs, after which it holds the latest
     * discard confirmation.
     */
    @VisibleForTesting
    var discardDialog: AlertDialogFragment? = null

    companion object {

        /**
         * The keys written here are the ones loadIntentExtras reads back. The edit flag and the
         * entry are added only when reminderEntry is non-null, so passing null opens the screen
         * for a new reminder, and reminder_edit then reads as its default of false.
         */
        fun createIntent(context: Context, color: Int?, allowedReminders: ArrayList<Int>,
                         multiReminders: Boolean, isAllDay: Boolean,
                         reminderEntry: CalendarEventModel.ReminderEntry?): Intent {
            Logger.debug(TAG, "Create intent for adding a new reminder")
            return Intent(context, RemindersActivity::class.java).apply {
                putExtra("toolbar", color)
                putIntegerArrayListExtra("allowed_reminders", allowedReminders)
                putExtra("multi_reminders", multiReminders)
                putExtra("all_day", isAllDay)
                reminderEntry?.let {
                    putExtra("reminder_edit", true)
                    // The cast selects the Serializable overload, matching the
                    // getSerializableExtra call in loadIntentExtras.
                    putExtra("reminder_item", it as java.io.Serializable)
                }
            }
        }
    }

    override fun requiresWatermark() = true

    override fun usesCustomTheme() = false

    override fun getToolbarProvider(): ToolbarProvider = boxerController

    /**
     * The order of steps matters. The view model is created first because the fragment callbacks
     * write to it. The callbacks are registered before any fragment transaction so they see the
     * first fragment. The extras are loaded only when no screen tag is stored yet, meaning a first
     * launch; otherwise onRestoreInstanceState re-shows the fragment from the stored tag.
     */
    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)
        Logger.info(TAG, "Activity created")
        remindersViewModel = ViewModelProvider(this)[RemindersViewModel::class.java]
        remindersViewModel.loadMinuteOptions()
        // The false argument makes the callbacks non-recursive, so they fire only for this
        // manager's own fragments and not for child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {

            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                super.onFragmentAttached(fm, f, context)
                updateTitleForFragment(f)
            }

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                updateTitleForFragment(f)
                // The save state is recomputed whenever a fragment becomes visible, so the check
                // item matches the screen the user returns to.
                remindersViewModel.updateSaveEnabled()
            }

            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?
            ) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState)
                updateTitleForFragment(f)
            }
        }, false)
        binding = DataBindingUtil.setContentView<RemindersActivityBinding>(
            this,
            R.layout.activity_reminders
        )
        boxerController = ToolbarTitleController(this)
        toolbar = boxerController.getToolbar()
        setupToolbar(
            intent.getIntExtra(
                "toolbar",
                ResourceColors.getColor(this, com.ws1.wha.R.color.backgroundDialog)
            ),
            getString(R.string.edit_event_add_notification_label)
        )
        if (remindersViewModel.getScreenTag() == null) {
            loadIntentExtras()
        }
        toolbar.applyVerticalPadding()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.redesigned_check_menu, menu)
        return true
    }

    /**
     * Returning true consumes both the home item and the check item. Any other item falls through
     * to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The last fragment in the manager's list is taken as the one on screen. On the
                // custom screen, back simply pops to the list. On the list screen, the discard
                // prompt appears only when canSubmitReminder reports true; otherwise the user
                // leaves directly.
                val currentFragment = supportFragmentManager.fragments
                    .lastOrNull()
                when (currentFragment) {
                    is EditCustomReminderFragment -> onBackPressedDispatcher.onBackPressed()
                    else -> if (remindersViewModel.canSubmitReminder()) {
                        showDiscardChangesDialog()
                    } else {
                        onBackPressedDispatcher.onBackPressed()
                    }
                }
                return true
            }
            R.id.check -> {
                val currentFragment = supportFragmentManager.fragments
                    .lastOrNull()
                when (currentFragment) {
                    is EditCustomReminderFragment -> {
                        // These two flags mark the custom values as the chosen ones. Because
                        // noSelection is true, a later saveReminderResult goes through
                        // saveCustomResult.
                        remindersViewModel.setTimeSelected(true)
                        remindersViewModel.setNoSelection(true)
                        onBackPressedDispatcher.onBackPressed()
                    }
                    else -> saveReminderResult()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The check item starts disabled and then follows getCanSave. Only a value of exactly true
     * enables it, so a null value keeps it disabled.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.check)?.isEnabled = false
        menu.findItem(R.id.check)?.bindClickListener(this)
        remindersViewModel.getCanSave().observe(
            this,
            Observer<Boolean?> { enabled ->
                menu.findItem(R.id.check)?.let { checkItem ->
                    Logger.debug(TAG, "Enable save button: $enabled")
                    checkItem.isEnabled = enabled == true
                }
            }
        )
        return super.onPrepareOptionsMenu(menu)
    }

    private fun showDiscardChangesDialog() {
        Logger.info(TAG, "Show discard changes dialog")

        // Confirming (the red "Discard" button) leaves the screen without saving. Cancelling keeps
        // the user on the current screen. The question is the title, so the message is empty.
        discardDialog = AlertDialogFragment.createWithCharSequences(
            this,
            title = getString(R.string.reminder_discard_changes_title),
            message = "",
            positiveButton = buildDiscardMessage(),
            negativeButton = getString(com.ws1.wha.R.string.cancel),
            listener = object : AlertDialogFragment.ActionListener {
                // Leaves through the normal back path. No result is set here, so nothing from the
                // current selection is returned.
                override fun onPositive() {
                    onBackPressedDispatcher.onBackPressed()
                }

                override fun onNegative() {
                }
            },
            tag = "discard_changes"
        )
    }

    /**
     * Re-adds the fragment matching the tag that updateTitleForFragment recorded. The custom
     * screen is re-added without a back stack entry. Any other tag, including null, adds nothing
     * here.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        when (remindersViewModel.getScreenTag()) {
            "EditRemindersFrag" -> showEditRemindersFragment()
            "EditCustomReminder" -> showCustomReminderFragment(false)
        }
    }

    /**
     * The status bar takes a darker shade of the toolbar color. Passing false for light status
     * bars keeps the status bar icons light, which suits the white title on a colored bar.
     */
    private fun setupToolbar(color: Int, title: String) {
        toolbar.setBackgroundColor(color)
        Utils.applyStatusBarColor(this, CalendarUtils.darkenColor(color))
        toolbar.setTitleTextColor(Color.WHITE)

        WindowCompat.getInsetsController(window, toolbar).setAppearanceLightStatusBars(false)

        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setTitle(title)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_redesigned_event_back)
            // The elevation is the 4dp dimension converted to whole pixels and then to a float.
            elevation = resources.getDimensionPixelSize(R.dimen.margin_4dp).toFloat()
        }
    }

    /**
     * Copies each extra into the view model before the first fragment is shown, so that fragment
     * reads a fully populated state. A previous selection is restored only when editing an entry
     * that has a time. With no extras at all, the method only logs a warning and adds no fragment.
     */
    private fun loadIntentExtras() {
        if (intent.extras != null) {
            intent.getIntegerArrayListExtra("allowed_reminders")?.let {
                remindersViewModel.setCustomMinutes(it)
            }

            remindersViewModel.setRemindersEnabled(
                intent.getBooleanExtra("multi_reminders", false)
            )

            remindersViewModel.setAllDay(
                intent.getBooleanExtra("all_day", false)
            )

            val isEdit =
                intent.getBooleanExtra("reminder_edit", false)
            remindersViewModel.setDataLoaded(isEdit)

            intent.getSerializableExtra("reminder_item")?.let {
                // createIntent stores a ReminderEntry under this key, so the cast matches what the
                // launcher wrote.
                val reminderEntry = it as CalendarEventModel.ReminderEntry
                remindersViewModel.setReminderEntry(reminderEntry)
                val minutes = reminderEntry.minutes

                // -1 means the entry has no time set yet
                if (isEdit && minutes != -1) {
                    remindersViewModel.selectMinuteValue(minutes)
                    val type = reminderEntry.method
                    remindersViewModel.selectCustomMinute(type)
                }
            }

            // Show the reminder list as the first screen.
            showEditRemindersFragment()
        } else {
            Logger.warn(
                TAG,
                "No key provided for showing any fragment, going back"
            )
        }
    }

    /**
     * The list is added with a tag and without a back stack entry, so it is the base screen, and
     * back from it leaves the activity.
     */
    private fun showEditRemindersFragment() {
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.edit_reminders_container, EditRemindersFragment.newInstance(),
                "EditRemindersFrag"
            )
            .commit()
    }

    /**
     * Opening the custom screen from the list keeps the default of true, so back or home pops to
     * the list. Restoration passes false.
     */
    private fun showCustomReminderFragment(saveInBackstack: Boolean = true) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(
                R.id.edit_reminders_container,
                EditCustomReminderFragment.newInstance()
            )
        if (saveInBackstack) {
            transaction.addToBackStack("EditCustomReminder")
        }
        transaction.commit()
    }

    /**
     * The tags stored here are the strings onRestoreInstanceState switches on. This runs on
     * attach, on view creation and on resume, so the title is set again at each of those steps.
     */
    private fun updateTitleForFragment(fragment: Fragment) {
        when (fragment) {
            is EditRemindersFragment -> {
                remindersViewModel.setScreenTag("EditRemindersFrag")
                supportActionBar?.setTitle(getString(R.string.edit_event_add_notification_label))
            }
            is EditCustomReminderFragment -> {
                remindersViewModel.setScreenTag("EditCustomReminder")
                supportActionBar?.setTitle(getString(R.string.custom_reminder_label))
            }
        }
    }

    /**
     * Returns false without finishing when saving is not enabled. Otherwise it chooses the custom
     * or the simple path by the noSelection flag. Both paths set RESULT_OK and finish even if no
     * time extra was written, and the return value reports whether one was. For example, an
     * all-day custom reminder with no selected time still finishes, but returns false.
     */
    @VisibleForTesting
    fun saveReminderResult(): Boolean {
        if (remindersViewModel.getCanSave().value == true) {
            val intent = Intent()
            remindersViewModel.getReminderEntry()?.let {
                intent.putExtra("reminder_item", it as java.io.Serializable)
            }

            return if (remindersViewModel.getNoSelectionData().value == true) {
                saveCustomResult(intent)
            } else {
                saveSimpleResult(intent)
            }
        }

        return false
    }

    /**
     * A null from either helper, meaning required data was missing, is reported to the caller as
     * false.
     */
    private fun saveCustomResult(intent: Intent): Boolean {
        val value =
            if (remindersViewModel.isAllDay())
                putAllDayCustomExtra(intent) else putCustomTimeExtra(intent)
        putReminderTypeExtra(intent)
        setResult(RESULT_OK, intent)
        finish()

        return value ?: false
    }

    private fun saveSimpleResult(intent: Intent): Boolean {
        val value = if (remindersViewModel.isAllDay())
            putAllDayReminderExtra(intent)
        else putMinutesExtra(intent)
        putReminderTypeExtra(intent)
        setResult(RESULT_OK, intent)
        finish()

        return value
    }

    /**
     * Requires both a day offset and a selected minute. Only the offset is written, under
     * custom_time, and the interval is added when present. If either requirement is missing, the
     * method returns null and writes nothing.
     */
    private fun putCustomTimeExtra(intent: Intent): Boolean? =
        if (remindersViewModel.getDayOffsetData().value != null &&
            remindersViewModel.getSelectedMinuteData().value != null) {

            remindersViewModel.getDayOffsetData().value?.let {
                intent.putExtra("custom_time", it)
            }

            remindersViewModel.getSelectedIntervalData().value?.let {
                intent.putExtra("custom_time_interval", it)
            }

            true
        } else null

    /**
     * All three values are required; if any is missing, the method returns null and writes
     * nothing. Only the hour and minute of the selected Calendar are kept. For example,
     * DAYS_BEFORE_EVENT with offset 2 and a time of 09:30 becomes DayBeforeEvent(millis =
     * toMillis(9, 30), days = 2). With ON_DAY_OF_EVENT the offset is read but not used.
     */
    private fun putAllDayCustomExtra(intent: Intent): Boolean? {
        val offset = remindersViewModel.getDayOffsetData().value ?: return null
        val interval = remindersViewModel.getSelectedIntervalData().value ?: return null
        val selectedTime = remindersViewModel.getSelectedTimeData().value ?: return null

        val hour = selectedTime.get(Calendar.HOUR_OF_DAY)
        val minutes = selectedTime.get(Calendar.MINUTE)
        val selectedMillis = toMillis(hour, minutes)

        // The cast fails with an exception if the interval is not an AllDayCustomReminderInterval.
        // The when expression covers each of its three constants, so every branch yields an
        // option.
        val option = when (interval as AllDayCustomReminderInterval) {
            AllDayCustomReminderInterval.ON_DAY_OF_EVENT -> AllDayReminderOption.OnDayOfEvent(
                millis = selectedMillis
            )
            AllDayCustomReminderInterval.DAYS_BEFORE_EVENT -> AllDayReminderOption.DayBeforeEvent(
                millis = selectedMillis,
                days = offset
            )
            AllDayCustomReminderInterval.WEEKS_BEFORE_EVENT -> AllDayReminderOption.WeekBeforeEvent(
                millis = selectedMillis,
                weeks = offset
            )
        }

        intent.putExtra("all_day_reminder", option)
        return true
    }

    /**
     * Returns false and leaves the all_day_reminder extra absent when no all-day option is
     * selected.
     */
    private fun putAllDayReminderExtra(intent: Intent): Boolean {
        remindersViewModel.getSelectedAllDayOptionData().value?.let {
            Logger.debug(
                TAG,
                "Saving all day reminder with time mills: ${it.millis}"
            )
            intent.putExtra("all_day_reminder", it)
            return true
        }

        return false
    }

    /**
     * Returns false and leaves the reminder_minutes extra absent when no minute value is selected.
     */
    private fun putMinutesExtra(intent: Intent): Boolean {
        remindersViewModel.getSelectedMinuteData().value?.let {
            Logger.info(TAG, "Save reminder with time: $it")
            intent.putExtra("reminder_minutes", it)
            return true
        }

        return false
    }

    /**
     * The type is written only when hasCustomMinutes reports true and a custom value is selected;
     * otherwise the reminder_type extra is left out.
     */
    private fun putReminderTypeExtra(intent: Intent) {
        if (remindersViewModel.hasCustomMinutes()) {
            remindersViewModel.getSelectedCustomValueData().value?.let {
                Logger.info(TAG, "Save reminder with type: $it")
                intent.putExtra("reminder_type", it)
            }
        }
    }

    /**
     * Colors the whole Discard label, from index 0 to its full length, with the high-importance
     * color, giving the red confirm button that the dialog uses.
     */
    private fun buildDiscardMessage(): SpannableString {
        val previousString = getString(R.string.discard)
        val spannableString = SpannableString(previousString)
        val color = ResourceColors.getColor(this, R.color.high_importance_color)
        spannableString.setSpan(
            ForegroundColorSpan(color), 0, spannableString.length,
            -1
        )
        return spannableString
    }
}
