/*
 * Shows a dialog asking how many columns and rows a table cell should be split into.
 * onCreateDialog inflates the layout and calls onViewCreated directly, which binds the views and
 * runs onPreDisplay to make both fields numeric, prefill them and attach a shared watcher. The
 * watcher enables OK only while both fields have text. OK runs onDone, which posts both values as
 * strings under the "table_cell_split" result key to the parent fragment manager, leaving range
 * checks to whoever receives them.
 */
package table

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.dialog.AlertDialogBuilder
import com.privenex.common.toast.ToastManager
import com.privenex.branovex.R
import com.privenex.branovex.common.ExEditText
import com.privenex.util.Utils
import com.branovex.enterprise.extensions.getDrawableFromAttr
import dialog.BaseDialog
import java.util.Locale
import java.util.Objects

class TableCellSplitDialog : BaseDialog() {
    override val layoutResId: Int
        get() = R.string.dm_split

    override fun onCreateDialog(savedInstance: Bundle?): Dialog {
        val builder = AlertDialogBuilder.DialogBuilder(
            Objects.requireNonNull(requireContext()),
            Utils.getAlertDialogTheme(styleType)
        )
        builder.J(layoutResId)
        // The cancel listener does nothing itself.
        builder.r(R.string.cm_btn_cancel) { _: DialogInterface, _: Int ->
        }
        builder.B(R.string.cm_btn_ok) { dialog: DialogInterface, _: Int -> onDone() }
        setContentView(
            requireActivity().layoutInflater.inflate(
                R.layout.table_cell_split_dialog,
                null,
                false
            )
        )
        // Without this call the edit fields stay null and onPreDisplay never runs.
        contentView?.also { onViewCreated(it, null) } // needed to init edittext
        builder.M(contentView)
        return builder.a()
    }

    public override fun onUiModeChanged() {
        super.onUiModeChanged()
        context?.getColor(R.color.fm_dialog_subtitle_text)?.also { color ->
            columnsText?.setTextColor(color)
        }
        context?.getColor(R.color.fm_dialog_subtitle_text)?.also { color ->
            rowsText?.setTextColor(color)
        }
        context?.getColor(R.color.fm_dialog_edit_text)?.also { color ->
            columnsEdit?.setTextColor(color)
        }
        context?.getColor(R.color.fm_dialog_edit_text)?.also { color ->
            rowsEdit?.setTextColor(color)
        }
        // Backgrounds are resolved from the current theme attribute so the fields follow a mode
        // change.
        columnsEdit?.background = context?.getDrawableFromAttr(R.attr.editTextBackground)
        rowsEdit?.background = context?.getDrawableFromAttr(R.attr.editTextBackground)
        contentView?.findViewById<ImageView>(R.id.table_cell_multiple_image_view)
            ?.setImageResource(R.drawable.p7_pop_ico_multiplication)
    }

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        columnsEdit = view.findViewById(R.id.table_cell_split_columns_edit_text)
        rowsEdit = view.findViewById(R.id.table_cell_split_rows_edit_text)
        columnsText = view.findViewById(R.id.table_cell_split_columns_text_view)
        rowsText = view.findViewById(R.id.table_cell_split_rows_text_view)
        onPreDisplay()
    }

    override fun onPreDisplay() {
        // Numeric input with suggestions off keeps the fields to digits on a standard keyboard.
        columnsEdit?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        columnsEdit?.setText(String.format(Locale.getDefault(), "%d", maxColumns))
        // The watcher is added after setText, so prefilling does not trigger it.
        columnsEdit?.addTextChangedListener(textWatcher)
        rowsEdit?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        rowsEdit?.setText(String.format(Locale.getDefault(), "%d", defaultColumns))
        rowsEdit?.addTextChangedListener(textWatcher)
    }

    override fun updateTitleAndButtons(title: Int, positive: Int?, negative: Int?) {
        super.updateTitleAndButtons(title, positive, negative)
        columnsText?.setText(R.string.cm_columns)
        rowsText?.setText(R.string.ribbon_row)
    }

    var columnsText: AppCompatTextView? = null
    var rowsText: AppCompatTextView? = null
    var columnsEdit: ExEditText? = null
    var rowsEdit: ExEditText? = null
    /**
     * defaultRows and maxRows supply the bounds shown by showRangeErrorToast.
     */
    private val defaultRows = 1
    private val maxRows = 7
    private val defaultColumns = 1
    private val maxColumns = 2

    private class RowColumnTextWatcher(private val dialog: TableCellSplitDialog) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * Enables OK only when the edited text and both fields are non-empty; clearing either
         * field disables it.
         */
        override fun afterTextChanged(s: Editable?) {
            val length = s?.length
            var check = length != null && length > 0
            if (check) {
                with(dialog) {
                    check = columnsEdit?.text?.isNotEmpty() == true &&
                        rowsEdit?.text?.isNotEmpty() == true
                }
            }
            dialog.setPositiveButtonEnabled(check)
        }
    }

    /**
     * One instance, holding this dialog, is shared by both edit fields.
     */
    private var textWatcher: android.text.TextWatcher = RowColumnTextWatcher(this)

    private fun onDone() {
        val row = rowsEdit?.text.toString()
        val col = columnsEdit?.text.toString()
        // An empty field is sent as "0"; text is passed on unparsed, so the receiver of the result
        // must convert and check it.
        val xRow = row.ifEmpty { "0" }
        val xCol = col.ifEmpty { "0" }

        val bundle = Bundle()
        bundle.putString("row", xRow)
        bundle.putString("column", xCol)
        // The receiver reads the values under "row" and "column" for the "table_cell_split" key.
        parentFragmentManager.setFragmentResult("table_cell_split", bundle)
    }

    /**
     * Fills the value-field error format with 1 and 7, for example showing the allowed row range,
     * centered in the hosting activity.
     */
    fun showRangeErrorToast() {
        val format = resources.getString(R.string.dm_value_field_err)
        ToastManager.onMessageCenter(activity, String.format(format, defaultRows, maxRows))
    }
}
