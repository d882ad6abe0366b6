/*
 * Shows a dialog where the user picks a year and a month, prefilled with today's date, and inserts
 * a slide quick table for them through the engine interface. The table type arrives in the
 * fragment arguments and is mapped by getTableType before insertion. onCreateDialog inflates the
 * layout and calls onViewCreated itself, which binds the fields and runs onPreDisplay to fill them
 * and attach one shared watcher. That watcher turns the OK button on only while both fields hold
 * text, and OK runs onDone, which checks the ranges in the companion object.
 */
package table

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import app.dialog.AlertDialogBuilder
import com.privenex.common.toast.ToastManager
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import com.privenex.branovex.common.ClearEditText
import com.privenex.util.Utils
import dialog.BaseDialog
import java.util.Calendar
import java.util.Objects

class SlideQuickTableDialog : BaseDialog() {

    private var tableType = 0

    /**
     * Year is checked before month, so year 1899 with month 13 reports only the year range. On
     * valid input the table is inserted and a drag hint is shown. Month 13 builds the month label
     * plus the error format filled with 1 and 12.
     */
    private fun onDone() {
        val year = yearEdit?.text.toString().toInt()
        val month = monthEdit?.text.toString().toInt()
        if (year >= MIN_YEAR && year <= MAX_YEAR) {
            if (month >= MIN_MONTH && month <= MAX_MONTH) {
                EvInterface.getInterface().IInsertSlideQuickTable(getTableType(), year, month)
                ToastManager.onMessage(context, R.string.quick_table_drag_message)
            } else {
                val strMonth = context?.resources?.getString(R.string.slide_quick_table_month)
                val strFormat = context?.resources?.getString(R.string.dm_value_field_err)
                val monthMessage = strMonth + " " + strFormat?.let { String.format(it, MIN_MONTH, MAX_MONTH) }
                ToastManager.onMessageCenter(requireContext(), monthMessage)
            }
        } else {
            val strYear = context?.resources?.getString(R.string.slide_quick_table_year)
            val strFormat = context?.resources?.getString(R.string.dm_value_field_err)
            val yearMessage = strYear + " " + strFormat?.let { String.format(it, MIN_YEAR, MAX_YEAR) }
            ToastManager.onMessageCenter(context, yearMessage)
        }
        // Reached on every branch, so out-of-range input closes the dialog after its toast instead
        // of leaving it open for correction.
        dismiss()
    }

    /**
     * Any other value is returned unchanged, so 21 stays 21 and 0 stays 0.
     */
    fun getTableType(): Int {
        // Style codes 5000 and 5001 are converted to table types 21 and 22, and the result is kept
        when (tableType) {
            5000 -> tableType = 21
            5001 -> tableType = 22
        }
        return tableType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave the type at 0, which getTableType passes through as is.
        tableType = arguments?.getInt("type") ?: 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialogBuilder.DialogBuilder(Objects.requireNonNull(requireContext()), Utils.getAlertDialogTheme(styleType))
        builder.J(layoutResId)
        // Cancel only dismisses; OK goes through onDone, which dismisses on its own.
        builder.r(R.string.cm_btn_cancel) { dialog, which -> dialog.dismiss() }
        builder.B(R.string.cm_btn_ok) { dialog, which -> onDone() }
        setContentView(requireActivity().layoutInflater.inflate(R.layout.slide_quick_table_dialog, null, false))
        // Calling onViewCreated here binds the four view fields and prefills them before the view
        // is handed to the builder.
        contentView?.also { onViewCreated(it, null) }
        builder.M(contentView)

        return builder.a()
    }

    public override fun onUiModeChanged() {
        super.onUiModeChanged()

        // Each color is looked up again from resources so that the views follow the current theme;
        // with no context attached, nothing changes.
        context?.getColor(R.color.fm_dialog_subtitle_text)?.also { color ->
            yearTitle?.setTextColor(color)
        }
        context?.getColor(R.color.fm_dialog_subtitle_text)?.also { color ->
            monthTitle?.setTextColor(color)
        }

        context?.getColor(R.color.common_text_field_text)?.also { color ->
            yearEdit?.setTextColor(color)
        }
        context?.getColor(R.color.fm_dialog_edit_hint_text)?.also { color ->
            yearEdit?.setHintTextColor(color)
        }
        yearEdit?.onUiModeChanged()

        context?.getColor(R.color.common_text_field_text)?.also { color ->
            monthEdit?.setTextColor(color)
        }
        context?.getColor(R.color.fm_dialog_edit_hint_text)?.also { color ->
            monthEdit?.setHintTextColor(color)
        }
        monthEdit?.onUiModeChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        yearTitle = view.findViewById(R.id.slide_quick_table_year)
        yearEdit = view.findViewById(R.id.slide_quick_table_year_edit_text)
        monthTitle = view.findViewById(R.id.slide_quick_table_month)
        monthEdit = view.findViewById(R.id.slide_quick_table_month_edit_text)
        onPreDisplay()
    }

    /**
     * Returns a string resource rather than a layout, and onCreateDialog passes it to the builder
     * first.
     */
    override val layoutResId: Int
        get() = R.string.ribbon_word_quick_tables

    override fun onPreDisplay() {
        // Calendar.MONTH counts from 0, hence the +1: January gives 0 and is shown as 1.
        val year = Calendar.getInstance()[Calendar.YEAR]
        yearEdit?.setText(year.toString())
        // The text is set before the watcher is attached, so the prefilled value does not trigger
        // it.
        yearEdit?.addTextChangedListener(textWatcher)

        val month: Int = Calendar.getInstance()[Calendar.MONTH] + 1
        monthEdit?.setText(month.toString())
        monthEdit?.addTextChangedListener(textWatcher)
    }

    override fun updateTitleAndButtons(title: Int, positive: Int?, negative: Int?) {
        super.updateTitleAndButtons(title, positive, negative)
        yearTitle?.setText(R.string.slide_quick_table_year)
        monthTitle?.setText(R.string.slide_quick_table_month)
    }

    var yearTitle: android.widget.TextView? = null
    var yearEdit: ClearEditText? = null
    var monthTitle: android.widget.TextView? = null
    var monthEdit: ClearEditText? = null

    /**
     * Shared by both fields: after any edit, OK is enabled only if the edited text and both fields
     * are non-empty, so clearing either field disables it.
     */
    private class YearMonthTextWatcher(private val dialog: SlideQuickTableDialog) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val length = s?.length
            var check = length != null && length > 0
            if (check) {
                with(dialog) {
                    check = yearEdit?.text?.isNotEmpty() == true && monthEdit?.text?.isNotEmpty() == true
                }
            }
            with(dialog) {
                setPositiveButtonEnabled(check)
            }
        }
    }

    /**
     * Created with the dialog itself, so one watcher instance serves both fields.
     */
    private var textWatcher: TextWatcher = YearMonthTextWatcher(this)

    companion object {
        // Bounds are inclusive on both ends in onDone.
        private const val MIN_YEAR = 1900
        private const val MAX_YEAR = 2200
        private const val MIN_MONTH = 1
        private const val MAX_MONTH = 12
    }
}
