/*
 * Shows a non-cancelable account setup error alert whose text was resolved by getErrorMessage in
 * newInstance and stored in the fragment arguments. Retry dismisses the dialog and calls
 * retryCheck on the target AccountCheckSettingsFragment if it is still added. Cancel dismisses the
 * dialog and finishes the hosting activity. If the context, the arguments or the message is
 * missing, onCreateDialog logs the problem and falls back to the superclass dialog.
 */
package accountsetup

import analytics.fragment.GatedFragment
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.email.activity.setup.accountCheck.AccountCheckSettingsFragment
import com.jalvidor.emailcommon.mail.MessagingException

/**
 * Fragment that shows an error dialog and allows the user to try again.
 */
class AccountErrorDialog : GatedFragment() {
    @Override
    override fun onCreateDialog(savedBundle: Bundle?): Dialog {
        // The context is null while the fragment is not attached, so no AlertDialog can be built.
        val context = context
        if (context == null) {
            Logger2.info(logTag, "Context is null")
            return super.onCreateDialog(savedBundle)
        }
        val bundle = arguments
        if (bundle == null) {
            Logger2.warn(logTag, "Dialog arguments are null")
            return super.onCreateDialog(savedBundle)
        }
        // The key must match the one newInstance writes; a missing key yields an empty string,
        // which takes the blank-message fallback below.
        val errorMessage = bundle.getString("ErrorDialog.Message", "") ?: ""
        return if (errorMessage.isBlank()) {
            Logger2.warn(logTag, "Error message cannot be null or blank")
            super.onCreateDialog(savedBundle)
        } else {
            val host = targetFragment
            // The safe cast gives null when there is no target or it is another fragment type;
            // Retry then only dismisses.
            val target = host as? AccountCheckSettingsFragment
            // The builder marks the dialog as not cancelable, so the user is meant to leave it
            // through one of the two buttons.
            val builder = AlertDialog.Builder(context)
                .setTitle(R.string.account_setup_failed_dlg_title)
                .setMessage(errorMessage)
                .setCancelable(false)
                .setNegativeButton(
                    context.getString(R.string.cancel_button)
                ) { dialog, which -> onCancelClicked(dialog, which) }
                .setPositiveButton(
                    context.getString(R.string.retry)
                ) { dialog, which -> onRetryClicked(target, dialog, which) }
            val dialog = builder.create()
            // Without this, a tap outside the alert could close it without running either button
            // handler.
            dialog.setCanceledOnTouchOutside(false)
            dialog
        }
    }

    private val logTag: String = LogTags.prefixTag("ErrorDlg")

    companion object {

        // The activity is null if the fragment has detached, and then only the dismiss happens.
        private fun AccountErrorDialog.onCancelClicked(dialog: DialogInterface, which: Int) {
            dismiss()
            activity?.finish()
        }

        private fun AccountErrorDialog.onRetryClicked(
            target: AccountCheckSettingsFragment?, dialog: DialogInterface, which: Int) {
            dismiss()
            // The target may have been removed while the dialog was showing, so retryCheck is only
            // called on a fragment that is still added.
            if (target != null && target.isAdded) {
                target.retryCheck()
            }
        }

        // @JvmStatic exposes this as a static method to Java callers.
        @JvmStatic
        fun newInstance(context: Context,
                        target: AccountCheckSettingsFragment,
                        ex: MessagingException): AccountErrorDialog {
            val dialogFragment = AccountErrorDialog()
            val bundle = Bundle(1)
            // The message is resolved here with the caller's context, so the dialog only displays
            // a stored string and does not need the exception after recreation.
            bundle.putString("ErrorDialog.Message",
                getErrorMessage(context, ex))
            dialogFragment.arguments = bundle
            dialogFragment.setTargetFragment(target, 0)
            return dialogFragment
        }
    }
}
