/*
 * Sets up a MultiLaunchDialog as a close confirmation whose message is the close-only format
 * string filled with a target name. The init block sets the title and button text, and bindArgs
 * must run before either message method so that the name and listeners are present.
 */
package app.dialog

import android.content.DialogInterface
import com.privenex.branovex.R

class CloseConfirmTask(val owner: MultiLaunchDialog) : DialogAction(owner) {
    private var targetName: String? = null

    init {
        owner.titleRes = R.string.cm_btn_open
        owner.positiveTextRes = R.string.cm_btn_ok
        owner.negativeTextRes = R.string.cm_btn_cancel
    }

    /**
     * Expects the name, the click listener and the key listener in that order; a missing or
     * mistyped argument throws.
     */
    override fun bindArgs(vararg args: Any?) {
        targetName = args.get(0) as String
        owner.clickListener = args.get(1) as DialogInterface.OnClickListener
        owner.keyListener = args.get(2) as DialogInterface.OnKeyListener
    }

    override fun updateMessage() {
        owner.messageText = String.format(
            owner.getResources().getString(R.string.cm_msg_multiple_close_only),
            targetName
        )
        val dialog = owner.dialog
        if (dialog != null) dialog.setMessage(owner.messageText)
    }

    override fun refreshMessage() {
        owner.messageText = String.format(
            owner.getResources().getString(R.string.cm_msg_multiple_close_only),
            targetName
        )
        val dialog = owner.dialog
        if (dialog != null) dialog.setMessage(owner.messageText)
    }
}
