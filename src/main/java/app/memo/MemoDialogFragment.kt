/*
 * Shows a memo inside a dialog fragment. onCreate reads the "view_mode" argument into viewMode2,
 * which stops the keyboard from opening on its own. onCreateView looks up the child views in
 * rootView. Locale and UI-mode callbacks then reset the texts, colors and drawables on those views
 * and on alertDialog, if one is set. Menu clicks and dismiss both close the keyboard.
 * formatRelativeTime turns an ISO-like timestamp into a short relative label, falling back to a
 * full long date.
 */
package app.memo

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.privenex.office.evengine.EvCommandManager
import com.privenex.branovex.R
import com.privenex.branovex.common.ExEditText
import com.privenex.util.CMLog
import dialog2.BaseDialogFragment
import resources.DrawableLoader
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import unnamed.CommandResult
import unnamed.SoftKeyboardHelper

open class MemoDialogFragment : BaseDialogFragment() {
    //Other
    var alertDialog: AlertDialog? = null
    var position = 0
    var memoPanel: CommandResult? = null
    var commandManager: EvCommandManager = EvCommandManager.getInstance()
    /**
     * True when the "view_mode" argument is set. While true, showKeyboardDelayed does nothing.
     */
    var viewMode2 = false

    //View
    var contentEditText: ExEditText? = null
    var prevButton: ImageButton? = null
    var nextButton: ImageButton? = null
    var deleteButton: ImageButton? = null
    var commentButton: Button? = null
    var memoLayout: LinearLayout? = null
    var authorText: TextView? = null
    var dateText: TextView? = null
    var positionText: TextView? = null

    override val toolbarTitleRes = R.string.memo_title
    override val layoutResId = R.layout.memo_dialog_fragment

    //=================================================================================================
    // LifeCycle Methods
    //=================================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing arguments bundle or a missing key both give false.
        viewMode2 = arguments?.getBoolean("view_mode") ?: false
    }

    //=================================================================================================
    // Init Methods
    //=================================================================================================

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // rootView is read only after super.onCreateView. Each lookup is null-safe, so a missing
        // root or id leaves its field null instead of throwing.
        memoLayout = rootView?.findViewById(R.id.memo_layout)
        contentEditText = rootView?.findViewById(R.id.memo_content_text)
        authorText = rootView?.findViewById(R.id.memo_author)
        dateText = rootView?.findViewById(R.id.memo_date)
        commentButton = rootView?.findViewById(R.id.memo_btn)
        prevButton = rootView?.findViewById(R.id.memo_prev_btn)
        nextButton = rootView?.findViewById(R.id.memo_next_btn)
        deleteButton = rootView?.findViewById(R.id.memo_delete_button)
        positionText = rootView?.findViewById(R.id.memo_cell_position)

        return rootView
    }

    //=================================================================================================
    // Override
    //=================================================================================================

    override fun onLocaleChanged(localeType: Int) {
        super.onLocaleChanged(localeType)

        // Clears every child of memoLayout, so anything that was added to it must be added again
        // after a locale change.
        memoLayout?.removeAllViews()
        commentButton?.setText(R.string.memo_add_comment)

        /* Dialog Button Text */
        alertDialog?.setTitle(R.string.ribbon_memo_delete)
        // These calls only affect a dialog that already exists. A dialog created later gets its
        // texts from wherever it is built.
        alertDialog?.setMessage(resources.getText(R.string.memo_delete))
        alertDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setText(R.string.cm_btn_cancel)
        alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setText(R.string.cm_btn_done)
    }

    /**
     * Returns true for every item, so each menu click counts as handled once the keyboard is
     * hidden.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        hideKeyboard()
        return true
    }

    override fun onUiModeChanged() {
        super.onUiModeChanged()

        context?.let {
            rootView?.findViewById<LinearLayout>(R.id.memo_frame)?.setBackgroundColor(it.getColor(R.color.slide_memo_bg))
        }

        context?.getColor(R.color.common_popover_title_text)?.let { authorText?.setTextColor(it) }
        context?.getColor(R.color.common_sub_text_color)?.let { dateText?.setTextColor(it) }

        prevButton?.setImageDrawable(context?.let { DrawableLoader.load(it, R.drawable.p7_ico_line_prev_selector) })
        nextButton?.setImageDrawable(context?.let { DrawableLoader.load(it, R.drawable.p7_ico_line_next_selector) })
        deleteButton?.setImageDrawable(context?.let { DrawableLoader.load(it, R.drawable.p7_ico_slide_delete_selector) })

        context?.getColor(R.color.common_popover_text)?.let { contentEditText?.setTextColor(it) }

        commentButton?.setBackground(context?.let { DrawableLoader.load(it, R.drawable.memo_button) })
        context?.getColor(R.color.common_btn_text)?.let { commentButton?.setTextColor(it) }

        // The dialog's background and text colors are reapplied only while a dialog is attached.
        // The title view is looked up by the app's own id, the message by the platform id.
        if (alertDialog != null) {
            context?.getColor(R.color.alert_dialog_theme_bg)?.let { alertDialog?.window?.decorView?.setBackgroundColor(it) }

            val titleTextView = alertDialog?.findViewById<TextView>(R.id.dialogTitle)
            context?.getColor(R.color.alert_dialog_theme_text_color)?.let { titleTextView?.setTextColor(it) }

            val messageTextView = alertDialog?.findViewById<TextView>(android.R.id.message)
            context?.getColor(R.color.alert_dialog_theme_text_color)?.let { messageTextView?.setTextColor(it) }
        }
    }

    override fun dismiss() {
        super.dismiss()

        // The keyboard is hidden after the base class dismisses.
        hideKeyboard()
    }

    override fun setupToolbar() {
        super.setupToolbar()

        // The done item is hidden every time the toolbar is set up.
        doneMenuItem?.isVisible = false
    }

    //=================================================================================================
    // Public Methods
    //=================================================================================================

    fun hideKeyboard() {
        // Clearing focus afterwards stops a focused field from asking for the keyboard again.
        SoftKeyboardHelper(activity, dialog).hideKeyboard()
        rootView?.clearFocus()
    }

    fun showKeyboardDelayed() {
        // Read-only mode never opens the keyboard.
        if (viewMode2) return
        val keyboardHelper = SoftKeyboardHelper(activity, dialog)
        // The show runnable is posted to the helper's own handler with a 500 ms delay.
        keyboardHelper.handler.postDelayed(keyboardHelper.showKeyboardRunnable, 500L)
    }

    fun formatRelativeTime(timestamp: String): String {
        // Null-free empty input gives an empty label. Input that cannot be parsed gives the
        // fm_property_empty text instead.
        if (TextUtils.isEmpty(timestamp)) return ""

        // Expects milliseconds, e.g. "…T09:05:30.250", parsed in the device's default locale and
        // time zone.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        val date: Date
        try {
            date = formatter.parse(timestamp)
        } catch (e: ParseException) {
            CMLog.trace(e.stackTrace)
            return resources.getString(R.string.fm_property_empty)
        }

        val startCal = Calendar.getInstance()
        val endCal = Calendar.getInstance()
        startCal.time = date
        endCal.time = Date(System.currentTimeMillis())

        // Each difference compares a single calendar field, not the true elapsed time. For
        // example, 23:50 to 00:10 the next day gives daysDiff 1 and hoursDiff -23.
        val yearsDiff = endCal[Calendar.YEAR] - startCal[Calendar.YEAR]
        val monthsDiff = endCal[Calendar.MONTH] - startCal[Calendar.MONTH]
        val daysDiff = endCal[Calendar.DAY_OF_MONTH] - startCal[Calendar.DAY_OF_MONTH]
        val hoursDiff = endCal[Calendar.HOUR_OF_DAY] - startCal[Calendar.HOUR_OF_DAY]
        val minsDiff = endCal[Calendar.MINUTE] - startCal[Calendar.MINUTE]
        val DF = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())

        // Takes the long-date path when the year or month field is later, or when the day-of-month
        // gap is larger than the largest week-of-month (6 for the Gregorian calendar).
        if (yearsDiff > 0 || monthsDiff > 0 || daysDiff > startCal.getMaximum(Calendar.WEEK_OF_MONTH)) {
            // Handles a month rollover that is still under a week. Start on day 28 and now on day
            // 2 gives tempDaysDiff = 31 - 28 = 3. Since 3 + 2 = 5 <= 6, the result is the start
            // weekday in parentheses.
            if (monthsDiff == 1 && daysDiff < 0) {
                val tempDaysDiff = startCal.getMaximum(Calendar.DAY_OF_MONTH) - startCal[Calendar.DAY_OF_MONTH]
                if (tempDaysDiff + endCal[Calendar.DAY_OF_MONTH] <= startCal.getMaximum(Calendar.WEEK_OF_MONTH)) {
                    // getWeekdays is indexed by Calendar.DAY_OF_WEEK (1 = Sunday), so the start
                    // date's weekday value picks its name directly.
                    return "(" + (DF as SimpleDateFormat).dateFormatSymbols.weekdays[startCal[Calendar.DAY_OF_WEEK]] + ")"
                }
            }
            // All other older dates use the locale's long date format.
            return DF.format(date)
        }

        // A day gap of 1 is labelled "yesterday". Gaps of 2 to 6 show the plain weekday name,
        // because larger gaps took the long-date path above.
        return if (daysDiff > 0) {
            if (daysDiff == 1) {
                getString(R.string.string_memo_before_yesterday)
            } else {
                (DF as SimpleDateFormat).dateFormatSymbols.weekdays[startCal[Calendar.DAY_OF_WEEK]]
            }
        } else if (hoursDiff > 0) {
            // Crossing the hour boundary within an hour is turned into minutes. Start 10:50 and
            // now 11:05 gives 59 - 50 + 5 + 1 = 15 minutes.
            if (hoursDiff == 1 && minsDiff < 0) {
                val tempMinDiff =
                    (startCal.getMaximum(Calendar.MINUTE) - startCal[Calendar.MINUTE] + endCal[Calendar.MINUTE] + 1)
                getString(R.string.string_memo_before_minute, tempMinDiff)
            } else {
                // Otherwise the hour-field difference alone is shown, so 10:05 to 12:01 reads as 2
                // hours.
                getString(R.string.string_memo_before_hour, hoursDiff)
            }
        } else if (minsDiff > 0) {
            getString(R.string.string_memo_before_minute, minsDiff)
        } else {
            // The minute fields are equal, or the now-minute is smaller, within the same hour.
            getString(R.string.string_memo_before_second)
        }
    }
}
