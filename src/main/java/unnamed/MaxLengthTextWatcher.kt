/*
 * Caps an edit text at the fragment's maximum length. After each change, text that is too long is
 * cut back, the cursor moves to the end and a toast shows the limit.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import com.privenex.common.toast.ToastManager
import com.privenex.branovex.R
import app.constants.PasswordSettingDialogFragment

class MaxLengthTextWatcher(
    private val fragment: PasswordSettingDialogFragment,
    private val editText: TextInputEditText
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // No-op
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // No-op
    }

    override fun afterTextChanged(s: Editable) {
        val maxLength = fragment.getMaxLength()

        // setText fires this watcher again, but the shortened text no longer exceeds the limit, so
        // there is no loop. For example, with a limit of 8, nine characters become eight.
        if (s.length > maxLength) {

            // Truncate to the maximum length and move the cursor to the end
            editText.setText(s.subSequence(0, maxLength).toString())
            editText.setSelection(editText.length())

            // Show Toast
            ToastManager.onMessage(
                fragment.requireContext(),
                fragment.getString(R.string.fm_err_limit_filelength).format(maxLength)
            )
        }
    }
}
