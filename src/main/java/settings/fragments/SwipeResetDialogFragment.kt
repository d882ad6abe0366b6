/*
 * Asks the user to confirm a swipe-setting reset and reports the answer to the ResetListener given
 * to setListener. The confirm button calls onConfirm; the cancel button and cancelling the dialog
 * call onCancel. Without a listener, the buttons just close the dialog.
 */
package settings.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jalvidor.email.R

class SwipeResetDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): SwipeResetDialogFragment = SwipeResetDialogFragment()
    }

    /**
     * The listener is not kept in saved state, so after recreation it stays null until setListener
     * is called again.
     */
    private var listener: ResetListener? = null

    interface ResetListener {
        fun onConfirm()
        fun onCancel()
    }

    fun setListener(callback: ResetListener) {
        this.listener = callback
    }

    /**
     * This covers cancelling without a button, such as a back press, so the listener hears
     * onCancel in that case too.
     */
    override fun onCancel(dialog: DialogInterface) {
        listener?.onCancel()
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity.
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.preference_swipe_reset_dialog_title)
        builder.setMessage(R.string.preference_swipe_reset_dialog_message)
                .setPositiveButton(R.string.preference_swipe_reset_dialog_ok_title) { dialog, _ ->
                    listener?.onConfirm()
                    dialog.dismiss()
                }
                .setNegativeButton(getString(android.R.string.cancel)) { dialog, _ ->
                    listener?.onCancel()
                    dialog.dismiss()
                }

        return builder.create()
    }
}
