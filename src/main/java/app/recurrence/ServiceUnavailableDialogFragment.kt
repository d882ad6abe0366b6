package app.recurrence

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.jalvidor.email.R

import kotlin.jvm.JvmStatic

/**
 * Class for showing an alert dialog that the service is currently not available.
 */

class ServiceUnavailableDialogFragment : DialogFragment() {

    /**
     * newInstance takes no arguments because the title and message are fixed resources.
     */
    companion object {

        /**
         * @return Returns an empty dialog fragment to be shown.
         */
        @JvmStatic
        fun newInstance(): ServiceUnavailableDialogFragment = ServiceUnavailableDialogFragment()

    }

    /**
     * Uses a fixed tag, so the shown dialog can be looked up by that tag in the FragmentManager.
     */
    fun showDialog(supportFragmentManager: FragmentManager) =
            show(supportFragmentManager, "ServiceNotAvailableForChangingMeetingDialogFragment")

    /**
     * Standard call for showing the dialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = activity!!.run {

        // The host activity is the builder's context. activity!! throws if the fragment is not
        // attached.
        AlertDialog.Builder(this).apply {
            setTitle(R.string.service_not_available_2007_dialog_title)
            setMessage(R.string.service_not_available_2007_dialog_text)

            setPositiveButton(R.string.ok) {
                dialog: DialogInterface, _: Int -> dialog.dismiss()
            }
        }.create()
    }

}
