/*
 * Dialog fragment that asks for a sheet row height or column width as a decimal number and
 * exchanges it as an integer in hundredths. onCreate reads "value" and "type" from the arguments,
 * and onCreateDialog builds the alert dialog, inflates the layout and calls onViewCreated
 * directly. That call binds the views and runs onPreDisplay to fill and select the field. Input
 * filters are attached in a task posted to the main looper, so they run after the dialog that
 * supplies the OK button has been returned. Pressing OK runs onDone, which publishes the type and
 * value under the result key "cell_format".
 */
package sub

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.dialog.AlertDialogBuilder
import com.privenex.common.control.GUIStyleInfo
import com.privenex.branovex.R
import com.privenex.branovex.common.ExEditText
import com.branovex.enterprise.extensions.getDrawableFromAttr
import dialog.BaseDialog
import unnamed.FloatRangeInputFilter
import unnamed.KeyboardUtils2

class SheetCellFormatDialog : BaseDialog() {

    private var type: String? = null
    private var value: Int = 0
    /**
     * Its digit count plus one sets the text length limit: 25500 has five digits, so at most six
     * characters.
     */
    private val maxValue: Int = 25500
    private var editText: ExEditText? = null
    private var lastValue: Int = 0
    private var subTitleView: AppCompatTextView? = null
    /**
     * Defaults to the row label and is replaced in onCreate once the type is known.
     */
    private var titleRes = R.string.ribbon_row

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        styleType = GUIStyleInfo.StyleType.eSheet
        // With missing arguments the value is 0, which the field shows as "0.00".
        value = arguments?.getInt("value") ?: 0
        type = arguments?.getString("type")
        // Any type other than "cell-column-width", including null, is treated as a row.
        titleRes = if (type == "cell-column-width") R.string.ribbon_column else R.string.ribbon_row
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dlg = AlertDialogBuilder(requireContext(), R.style.PolarisAlertDialogTheme_Sheet)
        dlg.J(getLayoutResId())
        dlg.r(R.string.cm_btn_cancel) { dialog, which ->
            dialog.dismiss()
        }
        dlg.B(R.string.cm_btn_ok) { dialog, which ->
            onDone()
        }
        // Inflated with no parent because the alert dialog hosts the view itself.
        contentView = requireActivity().layoutInflater.inflate(R.layout.cell_size_dialog, null, false)

        contentView?.let {
            // Called by hand here so the views are bound and filled before the dialog is returned.
            onViewCreated(it, null)
        }
        dlg.M(contentView)
        return dlg.a()
    }

    override fun updateTitleAndButtons(
        titleResId: Int,
        posMsg: Int?,
        negMsg: Int?,
    ) {
        super.updateTitleAndButtons(titleResId, posMsg, negMsg)
        // The subtitle is re-applied after the base class updates the title and buttons.
        subTitleView?.setText(titleRes)
    }

    override fun onUiModeChanged() {
        super.onUiModeChanged()

        context?.let { ctx ->
            val color =  ctx.getColor(R.color.common_popover_title_text)
            subTitleView?.setTextColor(color)
        }

        context?.let { ctx ->
            val color =  ctx.getColor(R.color.fm_dialog_subtitle_text)
            editText?.setTextColor(color)
        }

        editText?.background = context?.getDrawableFromAttr(R.attr.editTextBackground)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        editText = view.findViewById(R.id.cell_size_dialog_edit_text)
        subTitleView = view.findViewById(R.id.cell_size_dialog_sub_title)
        onPreDisplay()
    }

    override fun getLayoutResId(): Int {
        return if (type == "cell-column-width") R.string.dialog_sheet_column_width else R.string.dm_row_height
    }

    override fun onPreDisplay() {
        val titleResId = titleRes
        subTitleView?.setText(titleResId)
        editText?.inputType = EditorInfo.TYPE_CLASS_NUMBER or EditorInfo.TYPE_NUMBER_FLAG_DECIMAL
        // Hundredths become a two-decimal string, e.g. 1550 shows as "15.50".
        editText?.setText(String.format("%.2f", value.toFloat() / 100.0f))
        // A negative value leaves the field empty instead of showing a negative number.
        if (value < 0) {
            editText?.setText("")
        }
        editText?.requestFocus()

        // Selecting the whole text lets the first keystroke replace the shown value.
        editText?.let {
            val n = it.length()
            it.setSelection(0, n)
        }
        KeyboardUtils2.showSoftInput(editText, editText)
        Handler(Looper.getMainLooper()).post {
            applyInputFilters(this)
        }
    }

    private fun onDone() {
        val bundle = Bundle()
        bundle.putString("type", type)
        // The value is exchanged in hundredths
        bundle.putInt("value", ((editText?.text.toString().toFloat()) * 100.0f).toInt())
        parentFragmentManager.setFragmentResult("cell_format", bundle)
    }

    companion object {
        private fun applyInputFilters(sheetCellFormatDialog: SheetCellFormatDialog) {
            sheetCellFormatDialog.editText?.let {
                val maxNum = sheetCellFormatDialog.maxValue
                val selectedNum = sheetCellFormatDialog.lastValue
                val inputFilter = InputFilter.LengthFilter(maxNum.toString().length + 1)
                // -1 is DialogInterface.BUTTON_POSITIVE, the OK button, which is handed to the
                // range filter along with the bounds and the field.
                val positiveButton = (sheetCellFormatDialog.dialog as AlertDialog).getButton(-1)
                it.filters = arrayOf(inputFilter, FloatRangeInputFilter(sheetCellFormatDialog, selectedNum, maxNum, sheetCellFormatDialog.editText, positiveButton))
            }
        }
    }

}
