package dialogs

import android.app.Activity
import android.app.Dialog

/**
 * Helpers for dialogs that a fragment shows on behalf of its activity.
 */
object DialogUtils {

    /**
     * Makes [activity] the owner of [dialog], so the dialog is tied to that activity
     * (as the activities of the tree do with Dialog.setOwnerActivity).
     */
    @JvmStatic
    fun attachToActivity(dialog: Dialog, activity: Activity) {
        dialog.setOwnerActivity(activity)
    }
}
