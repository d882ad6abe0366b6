/*
 * Vets each edit to a decimal field against a range held in hundredths. It rebuilds the text the
 * edit would produce, scales it by 100 and compares it with minValue and maxValue. Outside the
 * range it shows a toast, clamps the field to the nearer bound with two decimals and drops the
 * typed text. Inside the range it enables okButton and accepts the edit.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.widget.Button
import com.privenex.common.toast.ToastManager
import com.privenex.branovex.R
import com.privenex.branovex.common.ExEditText
import sub.SheetCellFormatDialog

class FloatRangeInputFilter(
    val dialog: SheetCellFormatDialog,
    val minValue: Int,
    val maxValue: Int,
    val valueField: ExEditText?,
    val okButton: Button
) :
    InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        try {
            // Removes the replaced span [dstart, dend) from dest and then inserts source at
            // dstart. For example, dest "1.5" with source "0" at 3..3 gives "1.50".
            var number = dest.toString().substring(0, dstart) + dest.toString()
                .substring(dend, dest.toString().length)
            val front = number.substring(0, dstart)
            val back = number.substring(dstart, number.length)
            number = front + source + back

            // Empty text then fails toFloat and falls to the catch. Returning "" still lets a
            // deletion through, because its source is already empty.
            if (TextUtils.isEmpty(number)) {
                okButton.isEnabled = false
            }

            // Truncates to whole hundredths, so "1.50" becomes 150 and "1.509" also becomes 150.
            val value = (number.toFloat() * 100).toInt()
            if (maxValue < value || value < minValue) {
                val str: String? = dialog.context?.resources?.getString(R.string.dm_value_field_err_float2)?.let {
                    String.format(
                        it, minValue / 100f, maxValue / 100f
                    )
                }
                ToastManager.onMessageCenter(dialog.context, str)

                if (minValue > value) {
                    valueField?.setText(String.format("%.2f", minValue / 100f))
                } else if (maxValue < value) {
                    valueField?.setText(String.format("%.2f", maxValue / 100f))
                }

                // Moves the cursor to the end of the clamped text.
                valueField?.text?.let { valueField.setSelection(it.length) }

                return ""
            }
            okButton.isEnabled = true
            // Null keeps source exactly as typed.
            return null
        } catch (e: NumberFormatException) {

        }
        // Text that does not parse as a float, such as a lone ".", ends here and the typed
        // characters are dropped.
        return ""
    }

}
