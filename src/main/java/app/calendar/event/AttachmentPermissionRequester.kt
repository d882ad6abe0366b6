/*
 * Holds one pending permission action at a time. requestSave or requestOpen stores an action
 * wrapping the given view and shows the storage permission dialog. onRequestPermissionsResult runs
 * that action only when the first grant result is granted. The pending action is cleared after
 * every result, granted or not, so a later result without a new request does nothing.
 */
package app.calendar.event

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.permissions.RequestPermissionsDialog
import app.recurrence.PermissionsRequestHandler
import v.k1_2

/**
 * Requests the storage permissions for attachment actions and runs the pending action once they are granted.
 */
class AttachmentPermissionRequester(private val dialogFragment:DialogFragment) {
    /**
     * Each request replaces this, so only the latest request's action can run; it is null once a
     * result has been handled.
     */
    var pendingAction: PermissionsRequestHandler? = null

    fun requestSave(attachmentInformationView: AttachmentInformationView) {
        this.pendingAction = SavePermissionAction(attachmentInformationView)
        showPermissionDialog()
    }

    fun requestOpen(attachmentInformationView: AttachmentInformationView) {
        this.pendingAction = OpenPermissionAction(attachmentInformationView)
        showPermissionDialog()
    }

    fun onRequestPermissionsResult(grantResults: IntArray) {
        val requestHandler = pendingAction
        if (requestHandler != null && requestHandler.handleGrantResults(grantResults)) {
            requestHandler.run()
        }
        pendingAction = null
    }

    @k1_2
    fun showPermissionDialog() {
        when {
            // Nothing is shown when the fragment is not attached, or when its activity or fragment
            // manager is null; the pending action stays stored until a result arrives.
            !dialogFragment.isAdded -> return
            else -> {
                val context = dialogFragment.activity
                context?.let {
                    dialogFragment.fragmentManager?.let {
                        RequestPermissionsDialog.newInstanceForStorage(context).show(it, "RequestPermissionsDialogCompat")
                    }
                }
            }
        }
    }

    private inner class SavePermissionAction(private val attachmentView: AttachmentInformationView?):PermissionsRequestHandler() {
        /**
         * Request codes 101 and 100 tell the two actions apart.
         */
        override fun getRequestCode(): Int = 101

        override fun handleGrantResults(grantResults: IntArray): Boolean {
            // An empty result array counts as denied; only the first entry is checked.
            return grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        }

        override fun run() {
            attachmentView?.openInApp()
        }

        override fun createStateBundle(): Bundle? = null
    }

    private inner class OpenPermissionAction(private val attachmentView: AttachmentInformationView?):PermissionsRequestHandler() {
        override fun getRequestCode(): Int = 100

        override fun handleGrantResults(grantResults: IntArray): Boolean {
            return grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        }

        override fun run() {
            attachmentView?.downloadAttachment()
        }

        override fun createStateBundle(): Bundle? = null
    }
}
