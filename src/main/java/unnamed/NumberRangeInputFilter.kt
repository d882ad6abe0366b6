/*
 * Keeps an integer field of SheetCFDialog within min..max. In-range edits are accepted and enable
 * the Done button. Out-of-range edits show a toast, set the field to the nearer bound and drop the
 * typed characters.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import com.privenex.common.toast.ToastManager
import com.privenex.branovex.R
import com.privenex.branovex.common.ExEditText
import chart.SheetCFDialog

class NumberRangeInputFilter(
    @JvmField val owner: SheetCFDialog,
    @JvmField val min: Int,
    @JvmField val max: Int,
    @JvmField val editText: ExEditText
) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        try {
            val input = dest.toString()
            // Removes dest's replaced span, then inserts source at dstart: text "12" with "5"
            // typed at position 2 becomes "125".
            val newVal4 = input.substring(0, dstart) + input.substring(dend, input.length)
            val newVal3 = newVal4.substring(0, dstart)
            val newVal = String.format(
                "%s%s%s",
                newVal3,
                source,
                newVal4.substring(dstart, newVal4.length)
            )
            if (TextUtils.isEmpty(newVal)) {
                SheetCFDialog.updateDoneButton(this.owner, false)
            }
            // Non-numeric or empty text throws here and falls through to return "", which rejects
            // typed characters; a deletion's source is already empty, so the deletion still goes
            // through.
            val input2 = Integer.parseInt(newVal)
            if (input2 > this.max || this.min > input2) {
                ToastManager.onMessageCenter(
                    this.owner.getActivity(),
                    String.format(
                        this.owner.getResources().getString(R.string.dm_value_field_err),
                        Integer.valueOf(this.min),
                        this.max
                    )
                )
                // With min 1 and max 100, typing 0 after "100" gives 1000, so the field becomes
                // "100" with the cursor at its end.
                if (this.min > input2) {
                    this.editText.setText(java.lang.String.valueOf(this.min))
                } else if (this.max < input2) {
                    this.editText.setText(java.lang.String.valueOf(this.max))
                }
                val text2 = this.editText.getText()
                if (text2 != null) {
                    this.editText.setSelection(text2.length)
                }
            } else {
                SheetCFDialog.updateDoneButton(this.owner, true)
                return null
            }
        } catch (ignore: NumberFormatException) {
            // ignore
        }
        return ""
    }
}
