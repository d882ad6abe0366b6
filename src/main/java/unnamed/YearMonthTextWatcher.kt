/*
 * Checks the dialog's year and month fields after every edit, with year limited to 1900–2200 and
 * month to 1–12, both bounds inclusive. A value out of range shows a toast and calls
 * setEditEnabled(false). When both pass, editing is enabled if either field has text.
 */
package unnamed

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.privenex.common.toast.ToastManager
import com.privenex.branovex.R
import table.SlideQuickTableDialog

class YearMonthTextWatcher(val dialog: SlideQuickTableDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        var year = 0
        var month = 0

        try {
            // Empty or unparsable text leaves 0, which fails both ranges. A null field gives
            // "null", which also fails.
            year = dialog.yearEdit?.text.toString().toInt()
        } catch (e: NumberFormatException){}
        try {
            month = dialog.monthEdit?.text.toString().toInt()
        } catch (e: NumberFormatException){}

        // Checks the field being typed in first. && then skips the other check, so only one toast
        // appears per edit.
        val value = if (dialog.yearEdit?.isInputMethodTarget == true) {
            checkYear(year, dialog) && checkMonth(month, dialog)
        } else {
            checkMonth(month, dialog) && checkYear(year, dialog)
        }

        if (value) {
            // Reached only when both values are in range.
            dialog.setEditEnabled(!TextUtils.isEmpty(dialog.yearEdit?.text.toString()) || !TextUtils.isEmpty(dialog.monthEdit?.text.toString()))
        }
    }

    fun checkYear(year: Int, dialog: SlideQuickTableDialog): Boolean {
        if (year < 1900 || year > 2200) {
            // Joins the field label with the error format, filled in with the bounds.
            val str: String = dialog.context?.resources?.getString(R.string.slide_quick_table_year) + " " + dialog.context?.resources?.getString(
                R.string.dm_value_field_err
            )?.let {
                String.format(
                    it, 1900, 2200
                )
            }
            ToastManager.onMessageCenter(dialog.context, str)

            dialog.setEditEnabled(false)

            return false
        }
        return true
    }

    fun checkMonth(month: Int, dialog: SlideQuickTableDialog): Boolean {
        if (month < 1 || month > 12) {
            val str: String = dialog.context?.resources?.getString(R.string.slide_quick_table_month) + " " + dialog.context?.resources?.getString(
                R.string.dm_value_field_err
            )?.let {
                String.format(
                    it, 1, 12
                )
            }
            ToastManager.onMessageCenter(dialog.requireContext(), str)

            dialog.setEditEnabled(false)

            return false
        }
        return true
    }
}
