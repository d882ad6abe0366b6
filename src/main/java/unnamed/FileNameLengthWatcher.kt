/*
 * Watches the user-name dialog's name field on every change. It enables OK only while the field is
 * non-empty and warns with a length-limit toast once the text reaches 52 characters.
 */
package unnamed

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.privenex.common.toast.ToastManager
import com.privenex.branovex.R
import username.UserNameDialog

class FileNameLengthWatcher(private val owner: UserNameDialog) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val editText = UserNameDialog.getNameEditText(owner)
        UserNameDialog.setOkEnabled(owner, !TextUtils.isEmpty(editText?.text.toString()))
        val text = s.toString()
        // The toast fires on every change at 52 or more characters and only warns; the text is not
        // shortened here.
        if (text.length >= 52) {
            val ctx = owner.context
            val msg = ctx?.resources
                ?.getString(R.string.fm_err_limit_filelength)
                ?.let { String.format(it, 52) }
            ToastManager.onMessage(owner.context, msg)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
