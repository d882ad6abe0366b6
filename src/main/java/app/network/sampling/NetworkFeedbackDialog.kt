/*
 * Alert dialog fragment that shows the title and message passed in its arguments under the
 * companion's keys. It is themed with NetworkFeedBackAlertTheme and has an OK button that
 * dismisses it.
 */
package app.network.sampling

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.jalvidor.email.R

class NetworkFeedbackDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fragment must be attached when the dialog is created, otherwise the !! throws.
        val activity = getActivity()!!
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.NetworkFeedBackAlertTheme)
        val dialogBuilder = AlertDialog.Builder(contextThemeWrapper)
        dialogBuilder.setTitle(arguments?.getCharSequence(NETWORK_DIALOG_TITLE))
        dialogBuilder.setMessage(arguments?.getCharSequence(NETWORK_DIALOG_MESSAGE))
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
        return dialogBuilder.create()
    }

    companion object {
        const val NETWORK_DIALOG_TITLE = "title"
        const val NETWORK_DIALOG_MESSAGE = "message"
    }
}
