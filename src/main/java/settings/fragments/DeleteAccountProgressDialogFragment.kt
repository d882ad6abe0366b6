package settings.fragments

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.jalvidor.email.R

/**
 * Fragment showing a dialog while an account is being deleted. The dialog is indeterminate and
 * cannot be cancelled by the user.
 */
class DeleteAccountProgressDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "DeleteAccountProgressDialogFragment"
    }

    private lateinit var progressDialog: ProgressDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        progressDialog = ProgressDialog(activity)
        progressDialog.setMessage(getString(R.string.deleting_account_msg))
        progressDialog.isIndeterminate = true
        // Back press and outside touches do not close the dialog, so it stays up until the code
        // dismisses it.
        progressDialog.setCancelable(false)
        progressDialog.setProgressNumberFormat(null) // Removes the "0/0" from appearing in the bottom right of the dialog

        return progressDialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // progressDialog is lateinit, so a dismiss before onCreateDialog would throw here.
        progressDialog.dismiss()
        super.onDismiss(dialog)
    }
}
