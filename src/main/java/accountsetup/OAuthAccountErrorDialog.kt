/*
 * Builds an alert for failed OAuth sign-in from an error code passed through newInstance. Code -3
 * shows the additional-permissions text with Cancel and Retry buttons. Any other code, including
 * missing arguments, shows the generic failure text with a single edit-details button that only
 * dismisses. Retry dismisses the dialog and programmatically clicks the host activity's R.id.next
 * button to start authentication again, so it depends on the host layout containing that button.
 */
package accountsetup

import analytics.fragment.GatedFragment
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.logging11.Logger2
import com.jalvidor.email.R

/**
 * Dialog to show errors from failed OAuth account authentication.
 */
class OAuthAccountErrorDialog : GatedFragment() {
    @Override
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        // Null arguments make errorCode null, and a missing key gives -2; both cases go to the
        // generic branch.
        val errorCode = args?.getInt(ERROR_CODE_KEY, -2)
        // -3: additional permissions are required
        return if (errorCode == -3) {
            val title = getResources().getString(
                R.string.account_setup_failed_additional_permissions_dlg_title)
            val message = getResources().getString(
                R.string.account_setup_failed_additional_permissions_dlg_msg)
            createDialog(title, message, true)
        } else {
            val title = getResources().getString(R.string.account_setup_failed_dlg_title)
            val message = getResources().getString(
                R.string.account_setup_failed_dlg_certificate_message)
            createDialog(title, message, false)
        }
    }

    private fun createDialog(title: String, message: String, retry: Boolean): AlertDialog {
        // requireActivity throws IllegalStateException if the fragment is not attached when the
        // dialog is built.
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(title)
        builder.setMessage(message)

        if (retry) {
            // A null listener means Cancel only dismisses the dialog.
            builder.setNegativeButton(com.ws1.wha.R.string.cancel, null).setPositiveButton(
                R.string.retry
            ) { dialog, which -> onRetryClicked(dialog, which) }
        } else {
            // This is the only button here, and with no listener it simply closes the dialog.
            builder.setNegativeButton(R.string.account_setup_failed_dlg_edit_details_action, null)
        }
        return builder.create()
    }

    private fun onRetryClicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()

        val activity = activity
        if (activity != null) {
            // findViewById returns null when the host layout has no R.id.next, and then Retry does
            // nothing beyond dismissing.
            val authenticateButton = activity.findViewById<Button>(R.id.next)
            if (authenticateButton != null) {
                // callOnClick runs the button's click listener directly, without touch feedback or
                // a sound.
                authenticateButton.callOnClick()
            }
        }

        // The log line is written whether or not the button was found and clicked.
        Logger2.info(TAG, "Retry OAuth authentication dialog button clicked")
    }

    companion object {
        const val TAG = "OAuthAccountErrorDialog"
        const val ERROR_CODE_KEY = "error_code"

        /**
         * Storing the code in the arguments lets onCreateDialog read it again after the fragment
         * is recreated.
         */
        fun newInstance(errorCode: Int) : OAuthAccountErrorDialog {
            val dialog = OAuthAccountErrorDialog()
            val args = bundleOf(ERROR_CODE_KEY to errorCode)
            dialog.setArguments(args)
            return dialog
        }
    }
}
