/*
 * Confirmation dialog that lists invite addresses found invalid and lets the user send anyway or
 * cancel. newInstance stores the addresses in the arguments bundle, onCreateDialog reads them back
 * to build the message, and the Send button notifies listener before dismissing. The fragment must
 * be created through newInstance, because onCreateDialog requires arguments to be present.
 */
package app.calendar.event

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import analytics.fragment.GatedFragment
import com.jalvidor.email.R
import kotlin.jvm.JvmStatic

class SendInviteToInvalidAddressDialogFragment: GatedFragment() {

    /**
     * Set by the caller; when it is null, Send only dismisses the dialog.
     */
    var listener: OnConfirmListener? = null

    interface OnConfirmListener {
        fun onConfirm()
    }

    fun showDialog(supportFragmentManager: FragmentManager) {
        show(supportFragmentManager, "SendInviteToInvalidAddressDialogFragment")
    }

    private fun onCancelClicked(dialog: DialogInterface?, which: Int) = dismiss()

    private fun onSendClicked(dialog: DialogInterface?, which: Int) {
        listener?.onConfirm()
        dismiss()
    }

    @VisibleForTesting
    fun joinEmails(invalidEmails: ArrayList<String>): String {
        val sb = StringBuilder()
        invalidEmails.forEach { sb.append(it); sb.append("\n") }
        return sb.toString()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val invalidEmailArgument = arguments!!
        // This key must match the one written in newInstance.
        val invalidEmails = invalidEmailArgument.getStringArrayList("invalidAddresses")
        val invalidMessage = when {
            // A missing list gives an empty message; otherwise the plural form is chosen by the
            // address count and the joined list is formatted into it.
            invalidEmails == null -> ""
            else -> resources.getQuantityString(R.plurals.invalid_invitee_send_anyway, invalidEmails.size, joinEmails(invalidEmails))
        }

        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.invalid_recipient_dialog_title)
        builder.setMessage(invalidMessage)
        builder.setNegativeButton(com.ws1.wha.R.string.cancel, this::onCancelClicked)
        builder.setPositiveButton(R.string.send, this::onSendClicked)

        return builder.create()
    }

    companion object {
        @JvmStatic
        fun newInstance(invalidAddresses: List<String>): SendInviteToInvalidAddressDialogFragment {
            return SendInviteToInvalidAddressDialogFragment().apply {
                arguments = Bundle(1).apply {
                    // Copies the list into an ArrayList, since the bundle stores string lists only
                    // as ArrayList.
                    putStringArrayList("invalidAddresses", ArrayList(invalidAddresses))
                }
            }
        }
    }
}
