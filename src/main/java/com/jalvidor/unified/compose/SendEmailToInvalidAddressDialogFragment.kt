package com.jalvidor.unified.compose

import analytics.UserFlow
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jalvidor.email.R
import app.di4.AppComponent
import java.util.ArrayList

class SendEmailToInvalidAddressDialogFragment : DialogFragment() {

    var listener: SendConfirmListener? = null

    @VisibleForTesting
    var userFlow: UserFlow = AppComponent.getInstance().userFlow

    @VisibleForTesting
    fun trackSendAction(save: Boolean) {
        if (save) {
            userFlow.track("Save Email as Draft")
        } else {
            userFlow.track("Send Email")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Arguments must come from newInstance. A fragment created any other way throws here.
        val save = arguments!!.getBoolean("save")
        val showToast = arguments!!.getBoolean("showToast")
        val autoSend = arguments!!.getBoolean("autoSend")
        val recipients = arguments!!.getStringArrayList("recipients")
        // The invalid addresses are filled into the message, one per line.
        val message = String.format(getString(R.string.invalid_recipient_send_anyway), formatRecipientList(arguments!!.getStringArrayList("wrongEmails")))

        return AlertDialog.Builder(activity!!)
                .setTitle(R.string.invalid_recipient_dialog_title)
                .setMessage(message)
                .setNegativeButton(com.ws1.wha.R.string.cancel) {
                    dialog, which ->
                    onCancelClicked(save, dialog, which)
                }
                .setPositiveButton(R.string.send) {
                    dialog, which ->
                    onSendClicked(save, showToast, autoSend, recipients, dialog, which)
                }
                .create()
    }

    /**
     * Back or outside-touch dismissal notifies the listener but records no tracking event.
     */
    override fun onCancel(dialog: DialogInterface) {
        listener?.onCancelled()
        super.onCancel(dialog)
    }

    private fun onCancelClicked(save: Boolean, dialog: DialogInterface, which: Int) {
        // Records the event chosen by the save flag, then tells the listener.
        trackSendAction(save)
        listener?.onCancelled()
        dismiss()
    }

    private fun onSendClicked(save: Boolean, showToast: Boolean, autoSend: Boolean, recipients: ArrayList<String>?, dialog: DialogInterface, which: Int) {
        // newInstance always stores a non-null recipients list, so this assertion holds for
        // fragments built there.
        listener?.onSendConfirmed(save, showToast, autoSend, recipients!!)
        dismiss()
    }

    /**
     * Gets invalid recipients and formats the list
     */
    @VisibleForTesting
    fun formatRecipientList(stringArrayList: java.util.ArrayList<String>?): String {
        val buffer = StringBuffer()
        stringArrayList?.forEach {
            buffer.append(it.subSequence(it.indexOf("<") + 1, it.lastIndexOf(">")))
            buffer.append("\n")
        }
        // A null list gives an empty string.
        return buffer.toString()
    }

    companion object {
        /**
         * Instantiates the dialog that will be shown when the sender tries to send an email to
         * an invalid recipient
         *
         * @param save This flag determines if to save the email as a draft
         * @param recipients The recipients handed back to the listener when sending is confirmed
         * @param wrongEmails The invalid addresses listed in the dialog
         */
        @JvmStatic
        fun newInstance(save: Boolean, showToast: Boolean, autoSend: Boolean, recipients: ArrayList<String>, wrongEmails: List<String>): SendEmailToInvalidAddressDialogFragment {
            val fragment = SendEmailToInvalidAddressDialogFragment()
            // Capacity matches the five entries stored below.
            val args = Bundle(5)
            args.putBoolean("save", save)
            args.putBoolean("showToast", showToast)
            args.putBoolean("autoSend", autoSend)
            args.putStringArrayList("recipients", recipients)
            // Copied into an ArrayList because Bundle only stores string lists as ArrayList.
            args.putStringArrayList("wrongEmails", ArrayList(wrongEmails))
            fragment.arguments = args
            return fragment
        }
    }

    interface SendConfirmListener {

        /**
         * The user has cancelled the send request.
         */
        fun onCancelled()

        /**
         * The user has confirmed the sending of the email to the invalid recipients.
         */
        fun onSendConfirmed(save: Boolean, showToast: Boolean, autoSend: Boolean, recipients: ArrayList<String>)
    }
}
